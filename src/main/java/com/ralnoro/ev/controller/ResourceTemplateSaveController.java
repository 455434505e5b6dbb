package com.ralnoro.ev.controller;

import com.ralnoro.ev.events.EventData;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ConnectionInterface;
import com.ralnoro.services.information.metadata.DeployedDataPackageInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.SASClientConnectionInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.TCPIPConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handles requests for the ResourceTemplateSave service.
 */
@Controller
@RequestMapping("/ResourceTemplateSave")
public class ResourceTemplateSaveController {
	/**
	 * Logger for the ResourceTemplateSaveController class
	 */
	private static Logger logger = Logger.getLogger(ResourceTemplateSaveController.class);
	
	/**
	 * Value that clears the data provider library of a library
	 */
	private static String EMPTY_VALUE = "EMPTY_VALUE";
	
	/**
	 * Declare and initialize an instance of the MetadataTemplate interface
	 */
	protected MetadataTemplate metadataTemplate = null;
	
	/**
	 * Set the instance of the MetadataTemplate interface
	 * 
	 * @param pMetadataTemplate Instance of the MetadataTemplate interface
	 */
	@Autowired
	public void setMetadataTemplate(@Qualifier("currentUserMetadataTemplate") MetadataTemplate pMetadataTemplate) {
		metadataTemplate = pMetadataTemplate;
	}
	
	/**
	 * Process the object modifications 
	 *  
	 * @param ID Fully qualified ID of the object to update
	 * @param data URL-encoded JSON string containing the values of the object
	 * @return EventData object containing the status, message and details
	 */
	@RequestMapping(value="/SaveObject", method=RequestMethod.POST)
	public @ResponseBody EventData saveObject(@RequestParam("fqid")String ID, @RequestParam("jsonData")String data) {
		EventData eventData = new EventData();
		eventData.setEventStatus(true);
		
		try {
			//Declare a variable to hold a reference to the object
			MetadataInterface metadata = null;
			
			//Check whether or not an ID was supplied
			if (ID != null) {
				//Retrieve the UserContext instance from the MetadataTemplate object
				UserContextInterface user = metadataTemplate.getUserContext();
				
				//Retrieve the ServerInterface instance from the UserContext
				ServerInterface server = user.getAuthServer();
				
				//Define a new Filter instance to use for the search criteria
				Filter filter = new Filter();
				
				//Set the type to Root in order to include all types
				filter.setType("Root");
				
				//Set the OMRFlags used for the search
				filter.setOMRFlags(8592);
				
				//Define the XMLSELECT string to use in the search filter
				String strSelect = "<XMLSELECT search=\"*[@Id=\'" + getSimpleID(ID) + "\']\" />";

				//Set the filter string to the Filter instance
				filter.setExplicitSearchString("omi", strSelect);
				
				//Retrieve a list of the metadata objects
				@SuppressWarnings("unchecked")
				List<MetadataInterface> lstMetadata = (List<MetadataInterface>)server.search(filter);
				
				//Loop through the list of metadata objects
				for (MetadataInterface root : lstMetadata) {
					metadata = root;
				}
			}
			
			//Check whether or not the object was found
			if (metadata == null) {
				throw new ServiceException("No object with the id " + ID);
			}
			
			//Create a JSONObject instance using the jsonData parameter
			JSONObject json = new JSONObject(URLDecoder.decode(data, "UTF-8"));
			
			//Define and initialize a list to contain metadata objects to delete
			List<MetadataInterface> lstObjectsToDelete = new ArrayList<MetadataInterface>();
			
			//Loop through the JSON string to update the metadata using the JSON string values
			updateObject(metadata, json, lstObjectsToDelete);
			
			//Update the object in the repository
			metadata.update();
			
			//Loop through the metadata objects to delete
			for (int index = 0; index < lstObjectsToDelete.size(); index++) {
				//Retrieve the object from the list
				MetadataInterface objToDelete = lstObjectsToDelete.get(index);
				
				//Delete the object
				objToDelete.delete();
			}				
		} catch (JSONException e) {
			eventData.setEventStatus(false);
			if (e.getMessage() == null) {
				eventData.setEventMessage("");
			} else {
				eventData.setEventMessage(e.getMessage());
			}
			eventData.setEventDetails(getStackTrace(e));
			e.printStackTrace();		    		
		} catch (ServiceException e) {
			eventData.setEventStatus(false);
			if (e.getMessage() == null) {
				eventData.setEventMessage("");
			} else {
				eventData.setEventMessage(e.getMessage());
			}
			eventData.setEventDetails(getStackTrace(e));
			e.printStackTrace();		    		
		} catch (RemoteException e) {
			eventData.setEventStatus(false);
			if (e.getMessage() == null) {
				eventData.setEventMessage("");
			} else {
				eventData.setEventMessage(e.getMessage());
			}
			eventData.setEventDetails(getStackTrace(e));
			e.printStackTrace();		    		
		} catch (Exception e) {
			eventData.setEventStatus(false);
			if (e.getMessage() == null) {
				eventData.setEventMessage("");
			} else {
				eventData.setEventMessage(e.getMessage());
			}
			eventData.setEventDetails(getStackTrace(e));
			e.printStackTrace();		    		
		}

		return eventData;
	}
	
	/**
	 * Loop through the JSON string to update the metadata with the new values
	 * 
	 * @param root Instance of the MetadataInterface
	 * @param json JSONObject instance to use when updating the object
	 * @param list Instance of the list of MetadataInterface objects to delete
	 */
	private void updateObject(MetadataInterface root, JSONObject json, List<MetadataInterface> list) throws JSONException, ServiceException, RemoteException {
		//Check whether or not the JSON contains the propertyName field
		if (json.has("propertyName")) {	
			//Declare a local variable to store the value
			String strValue = null;
			
			//Check whether or not the JSON contains a value field
			if (json.has("value")) {
				//Retrieve the value using the value field
				strValue = getValue(json, "value");
			} else if (json.has("defaultValue")) { //JSON contains a defaultValue field
				//Retrieve the value using the defaultValue field
				strValue = getValue(json, "defaultValue");
			}
			
			//Check which type the object is
			if (root instanceof SASLibraryInterface) { //Library
				//Check the name of the property
				if (json.getString("propertyName").equalsIgnoreCase("Libref")) { //Libref
					//Check whether or not the strValue does not equal the Libref
					if (!strValue.equalsIgnoreCase(((SASLibraryInterface) root).getLibref())) {
						//Set the Libref
						((SASLibraryInterface) root).setLibref(strValue);
					}
					return;						
				} else if (json.getString("propertyName").equalsIgnoreCase("Engine")) { //Engine
					//Check whether or not the strValue does not equal the Engine
					if (!strValue.equalsIgnoreCase(((SASLibraryInterface) root).getEngine())) {
						//Set the Engine
						((SASLibraryInterface) root).setEngine(strValue);
					}
					return;	
				} else if (json.getString("propertyName").equalsIgnoreCase("IsPreassigned")) { //IsPreassigned
					//Check whether or not the strValue does not equal the IsPreassigned
					if (!strValue.equalsIgnoreCase(((SASLibraryInterface) root).isPreassigned() ? "1" : "0")) {
						//Set the IsPreassigned
						((SASLibraryInterface) root).setIsPreassigned(strValue.equalsIgnoreCase("1"));
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("PreAssignmentType")) { //PreAssignmentType
					//Check whether or not the strValue does not equal the PreAssignmentType
					if (((SASLibraryInterface) root).isPreassigned()) {
						if (!strValue.equalsIgnoreCase(((SASLibraryInterface) root).getPreAssignmentType().getValue())) {
							//Set the PreAssignmentType
							((SASLibraryInterface) root).setPreAssignmentType(SASLibraryInterface.PreAssignmentType.valueOf(strValue.toUpperCase()));
						}
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("IsDBMSLibname")) { //IsDBMSLibname
					//Check whether or not the strValue does not equal the IsDBMSLibname
					if (!strValue.equalsIgnoreCase(((SASLibraryInterface) root).isDBMSLibname() ? "1" : "0")) {
						//Set the IsDBMSLibname
						((SASLibraryInterface) root).setIsDBMSLibname(strValue.equalsIgnoreCase("1"));
					}
					return;	
				}
			} else if (root instanceof com.ralnoro.services.information.metadata.ServerInterface){ //Server
				//Check the name of the property
				if (json.getString("propertyName").equalsIgnoreCase("ClassIdentifier")) { //ClassIdentifier
					//Check whether or not the strValue does not equal the ClassIdentifier
					if (!strValue.equalsIgnoreCase(((com.ralnoro.services.information.metadata.ServerInterface) root).getClassIdentifier())) {
						//Set the ClassIdentifier
						((com.ralnoro.services.information.metadata.ServerInterface) root).setClassIdentifier(strValue);
					}
					return;						
				} else if (json.getString("propertyName").equalsIgnoreCase("ProductName")) { //ProductName
					//Check whether or not the strValue does not equal the ProductName
					if (!strValue.equalsIgnoreCase(((com.ralnoro.services.information.metadata.ServerInterface) root).getProductName())) {
						//Set the ProductName
						((com.ralnoro.services.information.metadata.ServerInterface) root).setProductName(strValue);
					}
					return;	
				} else if (json.getString("propertyName").equalsIgnoreCase("Vendor")) { //Vendor
					//Check whether or not the strValue does not equal the Vendor
					if (!strValue.equalsIgnoreCase(((com.ralnoro.services.information.metadata.ServerInterface) root).getVendor())) {
						//Set the Vendor
						((com.ralnoro.services.information.metadata.ServerInterface) root).setVendor(strValue);
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("Major")) { //Major
					//Check whether or not the strValue does not equal the Major
					if (!strValue.equalsIgnoreCase(String.valueOf(((com.ralnoro.services.information.metadata.ServerInterface) root).getMajor()))) {
						//Set the Major
						((com.ralnoro.services.information.metadata.ServerInterface) root).setMajor(Integer.valueOf(strValue));
					}
					return;	
				} else if (json.getString("propertyName").equalsIgnoreCase("Minor")) { //Minor
					//Check whether or not the strValue does not equal the Minor
					if (!strValue.equalsIgnoreCase(String.valueOf(((com.ralnoro.services.information.metadata.ServerInterface) root).getMinor()))) {
						//Set the Minor
						((com.ralnoro.services.information.metadata.ServerInterface) root).setMinor(Integer.valueOf(strValue));
					}
					return;	
				} else if (json.getString("propertyName").equalsIgnoreCase("SoftwareVersion")) { //SoftwareVersion
					//Check whether or not the strValue does not equal the SoftwareVersion
					if (!strValue.equalsIgnoreCase(((com.ralnoro.services.information.metadata.ServerInterface) root).getSoftwareVersion())) {
						//Set the SoftwareVersion
						((com.ralnoro.services.information.metadata.ServerInterface) root).setSoftwareVersion(strValue);
					}
					return;	
				}
			} else if (root instanceof ConnectionInterface){ //Connection
				//Check the name of the property
				if (json.getString("propertyName").equalsIgnoreCase("ApplicationProtocol")) { //ApplicationProtocol
					//Check whether or not the strValue does not equal the ApplicationProtocol
					if (!strValue.equalsIgnoreCase(((ConnectionInterface) root).getApplicationProtocol())) {
						//Set the ApplicationProtocol
						((ConnectionInterface) root).setApplicationProtocol(strValue);
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("AuthenticationType")) { //AuthenticationType
					//Check whether or not the strValue does not equal the AuthenticationType
					if (!strValue.equalsIgnoreCase(((ConnectionInterface) root).getAuthenticationType())) {
						//Set the AuthenticationType
						((ConnectionInterface) root).setAuthenticationType(strValue);
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("CommunicationProtocol")) { //CommunicationProtocol
					//Check whether or not the strValue does not equal the CommunicationProtocol
					if (!strValue.equalsIgnoreCase(((ConnectionInterface) root).getCommunicationProtocol())) {
						//Set the CommunicationProtocol
						((ConnectionInterface) root).setCommunicationProtocol(strValue);
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("Port")) { //Port
					//Check whether or not the connection type is TCPIP
					if (root instanceof TCPIPConnectionInterface) { //TCPIP
						//Check whether or not the strValue does not equal the Port
						if (!strValue.equalsIgnoreCase(String.valueOf(((TCPIPConnectionInterface) root).getPort()))) {
							//Set the Port
							((TCPIPConnectionInterface) root).setPort(Integer.valueOf(strValue));
						}
						return;
					} else if (root instanceof SASClientConnectionInterface) { //ClientConnection
						//Check whether or not the strValue does not equal the Port
						if (!strValue.equalsIgnoreCase(String.valueOf(((SASClientConnectionInterface) root).getPort()))) {
							//Set the Port
							((SASClientConnectionInterface) root).setPort(Integer.valueOf(strValue));
						}
						return;
					}
				} else if (json.getString("propertyName").equalsIgnoreCase("HostName")) { //HostName
					//Check whether or not the connection type is TCPIP
					if (root instanceof TCPIPConnectionInterface) { //TCPIP
						//Check whether or not the strValue does not equal the HostName
						if (!strValue.equalsIgnoreCase(((TCPIPConnectionInterface) root).getHost())) {
							//Set the HostName
							((TCPIPConnectionInterface) root).setHost(strValue);
						}
						return;
					} else if (root instanceof SASClientConnectionInterface) { //ClientConnection
						//Get a reference to the property list from the metadata object
						List<PropertyInterface> lstProperties =  root.getObjectProperties();
						
						//Declare a boolean (indicates whether or not the property was found)
						boolean bFound = false;
						
						//Loop through the properties
						for (PropertyInterface property : lstProperties) {
							//Check whether or not this is the HostName property
							if (json.getString("propertyName").equalsIgnoreCase(property.getKey())) {
								//Check whether or not the strValue does not equal the HostName
								if (!strValue.equalsIgnoreCase(property.getValue())) {
									//Set the HostName
									property.setValue(strValue);
								}
								
								//Set bFound to true
								bFound = true;
								
								break;
							}							
						}
						
						//Check bFound
						if (!bFound) {
							//Create a new property
							PropertyInterface property = (PropertyInterface) metadataTemplate.getInformationService().newMetadata("A0000001." + root.getIdentifier().substring(0, 8), "Property", metadataTemplate.getUserContext().getRepository("Foundation"), "Property");
			        		
							//Set the name to the label field
			        		property.setName(json.has("label") ? json.getString("label") : "Property");
			        		
			        		//Set the description to the description field
							property.setDescription(json.has("description") ? json.getString("description") : "");
							
			        		//Set the key to the propertyName field
			        		property.setKey(json.getString("propertyName"));
			        		
			        		//Set the value to the strValue field
			        		property.setValue(strValue);
			        		
			        		//Set the delimiter to the delimiter field
			        		property.setDelimiter(json.has("delimiter") ? json.getString("delimiter") : "");	
			        		
			        		//Add the property to the list of properties
			        		root.getObjectProperties().add(property);
						}
						
						return;
					}
				} else if (json.getString("propertyName").equalsIgnoreCase("RemoteAddress")) { //RemoteAddress
					//Check whether or not the strValue does not equal the RemoteAddress
					if (!strValue.equalsIgnoreCase(((SASClientConnectionInterface) root).getRemoteAddress())) {
						//Set the RemoteAddress
						((SASClientConnectionInterface) root).setRemoteAddress(strValue);
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("ServerShortName")) { //ServerShortName
					//Check whether or not the strValue does not equal the ServerShortName
					if (!strValue.equalsIgnoreCase(((SASClientConnectionInterface) root).getServerShortName())) {
						//Set the ServerShortName
						((SASClientConnectionInterface) root).setServerShortName(strValue);
					}
					return;
				} else if (json.getString("propertyName").equalsIgnoreCase("SIGNER")) { //SIGNER
					//Check the type of the field
					if (json.getString("type").equalsIgnoreCase("Boolean")) {
						//Default the value to an empty string
						strValue = "";

						//Check whether or not the value is true
						if (json.getBoolean("value")) {
							//Retrieve the UserContext instance from the MetadataTemplate object
							UserContextInterface user = metadataTemplate.getUserContext();
							
							//Retrieve the ServerInterface instance from the UserContext
							ServerInterface server = user.getAuthServer();
							
							//Define a new Filter instance to use for the search criteria
							Filter filter = new Filter();
							
							//Set the type to TCPIPConnection
							filter.setType("TCPIPConnection");
							
							//Set the OMRFlags used for the search
							filter.setOMRFlags(8592);
							
							//Define the XMLSELECT string to use in the search filter
							String strSelect = "<TEMPLATES><TCPIPConnection><Source/></TCPIPConnection></TEMPLATES>" +  "<XMLSELECT search=\"*[@Name=\'Connection URI\'][Source/DeployedComponent[@ClassIdentifier=\'LASRKeyRegistrationService REST\']]\"/>";

							//Set the filter string to the Filter instance
							filter.setExplicitSearchString("omi", strSelect);
							
							//Retrieve a list of the metadata objects
							@SuppressWarnings("unchecked")
							List<TCPIPConnectionInterface> connections = (List<TCPIPConnectionInterface>)server.search(filter);
							
							//Use the first connection found
							for (Iterator<TCPIPConnectionInterface> iterator = connections.iterator(); iterator.hasNext();) {
								//Retrieve the connection 
								TCPIPConnectionInterface connection = iterator.next();

								//Retrieve the URI for the LASRKeyRegistrationService
								strValue = connection.getCommunicationProtocol() + "://" + connection.getHost() + ":" + connection.getPort() + connection.getService();
									
								//Determine whether or not the Service element includes /register
								if (strValue.endsWith("/register")) {
									//Retrieve the portion of the value from zero until /register
									strValue = strValue.substring(0, strValue.indexOf("/register"));							
								}
								
								break;
							}							
						}
					} else if (json.getString("type").equalsIgnoreCase("Text")) {
						//Nothing to update for a Text SIGNER field
						return;							
					}
				}
			}
			
			//Check whether or not the propertyName contains PublicType
			if (json.getString("propertyName").equalsIgnoreCase("PublicType")) {
				//Skip the PublicType property
				return;
			}
			
			//Check whether or not the propertyName contains UsageVersion
			if (json.getString("propertyName").equalsIgnoreCase("UsageVersion")) {
				//Skip the UsageVersion property
				return;
			}
			
			//Declare a boolean (indicates whether or not the property was found)
			boolean bFound = false;
	
			//Get a reference to the property list from the metadata object
			List<PropertyInterface> lstProperties =  root.getObjectProperties();
			
			//Loop through the properties
			for (int index = 0; index < lstProperties.size(); index++) {
				//Retrieve the property
				PropertyInterface property = lstProperties.get(index);
				
				//Determine whether or not this is the property to update
				if (json.getString("propertyName").equalsIgnoreCase(property.getKey())) {
					logger.error("Name: " + property.getKey());
					logger.error("Value: " + property.getValue());
					logger.error("strValue: " + strValue);
					
					//Check whether or not the strValue does not equal the property value
					if (!strValue.equalsIgnoreCase(property.getValue())) {
						//Set the Key Value
						property.setValue(strValue);
						
						//Determine whether or not the strValue equals the defaultValue and that the field is not required
						if (strValue.equalsIgnoreCase(json.getString("templateDefaultValue")) && (!json.has("required") || json.getString("required").equalsIgnoreCase("0"))) {						
							//Remove the property from the metadata object
							root.removeObjectProperty(property);
							
							//Reset the counter
							index = 0;
							
							//Add the object to the list of objects to delete
							list.add(property);							
						}
					}

					//Set bFound to true
					bFound = true;
					
					break;
				}
			}
			
			//Determine whether or not the property was not found
			if (!bFound) {
				//Determine whether or not the strValue does not equal the defaultValue or that the field is required
				if (!strValue.equalsIgnoreCase(json.getString("templateDefaultValue")) || (json.has("required") && json.getString("required").equalsIgnoreCase("1"))) {
					//Create a new property
					PropertyInterface property = (PropertyInterface) metadataTemplate.getInformationService().newMetadata("A0000001." + root.getIdentifier().substring(0, 8), "Property", metadataTemplate.getUserContext().getRepository("Foundation"), "Property");
				
					//Set the name to the label field
		        		property.setName(json.has("label") ? json.getString("label") : "Property");
		        		
		        		//Set the description to the description field
						property.setDescription(json.has("description") ? json.getString("description") : "");
						
		        		//Set the key to the propertyName field
		        		property.setKey(json.getString("propertyName"));
		        		
		        		//Set the value to the strValue field
		        		property.setValue(strValue);
		        		
		        		//Set the delimiter to the delimiter field
		        		property.setDelimiter(json.has("delimiter") ? json.getString("delimiter") : "");		        		
		        		
		        		//Add the property to the object
		        		root.addObjectProperty(property);
		        	}
			}
		}
		
		//Check whether or not the JSON contains the associationName field
		if (json.has("associationName")) {
			//Declare variables to store the value and the array
			String strValue = null;
			JSONArray aryValues = null;
			
			//Check whether or not the JSON contains a value field
			if (json.has("value")) {
				//Check whether or not the JSON contains a dataProvider field
				if (json.has("dataProvider")) {
					//Retrieve the value using the value field
					strValue = json.getString("value");
				} else {
					//Retrieve the values using the value field
					aryValues = json.getJSONArray("value");
				}
			} else if (json.has("defaultValue")) { //JSON contains a defaultValue field
				//Check whether or not the JSON contains a dataProvider field
				if (json.has("dataProvider")) {
					//Retrieve the value using the defaultValue field
					strValue = json.getString("defaultValue");
				} else {
					//Retrieve the values using the defaultValue field
					aryValues = json.getJSONArray("defaultValue");
				}
			}
			
			//Check which type the object is
			if (root instanceof SASLibraryInterface) { //Library
				//Check the name of the association
				if (json.getString("associationName").equalsIgnoreCase("UsingPackages")) { //UsingPackages
					//Check the metadata type
					if (json.getString("metadataType").equalsIgnoreCase("Directory")) { //Directory
						//Get a reference to the UsingPackages
						List<DeployedDataPackageInterface> lstUsingPackages = ((SASLibraryInterface) root).getUsingPackages();
						
						//Loop through the usingPackages
						for (int index = 0; index < lstUsingPackages.size(); index++) {
							//Retrieve the package
							DeployedDataPackageInterface usingPackage = lstUsingPackages.get(index);
							
							//Check whether or not this package is a directory
							if (usingPackage instanceof DirectoryInterface) {
								//Remove the package
								((SASLibraryInterface) root).removeUsingPackage(usingPackage);
							
								//Reset the counter: index++ brings it back to the first package
								index = -1;
							}
						}					
						
						//Check whether or not values were supplied
						if (aryValues != null) {
							//Loop through the list of values
							for (int index = 0; index < aryValues.length(); index++) {
								//Retrieve the object from the array
								JSONObject objJson = aryValues.getJSONObject(index);
								
								//Retrieve the key value
								String strID = objJson.getString("key");
								
								//Retrieve the content array from the object 
								JSONArray aryContent = objJson.getJSONArray("content");
	
								//Retrieve the first element in the array
								JSONObject objContent = aryContent.getJSONObject(0);
								
								//Check whether or not the content value is true
								if (objContent.getBoolean("value")) {
									//Retrieve the UserContext instance from the MetadataTemplate object
									UserContextInterface user = metadataTemplate.getUserContext();
									
									//Retrieve the ServerInterface instance from the UserContext
									ServerInterface server = user.getAuthServer();
									
									//Define a new Filter instance to use for the search criteria
									Filter filter = new Filter();
									
									//Set the type to the metadataType
									filter.setType(json.getString("metadataType"));
									
									//Set the OMRFlags used for the search
									filter.setOMRFlags(8592);
									
									//Define the XMLSELECT string to use in the search filter
									String strSelect = "<XMLSELECT search=\"*[@Id=\'" + strID + "\']\" />";
									
									//Set the filter string to the Filter instance
									filter.setExplicitSearchString("omi", strSelect);
									
									//Retrieve a list of the metadata objects
									@SuppressWarnings("unchecked")
									List<MetadataInterface> lstMetadata = (List<MetadataInterface>)server.search(filter);
	
									//Use the first metadata object found
									for (Iterator<MetadataInterface> iterator = lstMetadata.iterator(); iterator.hasNext();) {
										//Retrieve the metadata object 
										MetadataInterface metadata = iterator.next();
										
										//Associate the metadata with the UsingPackages field
										((SASLibraryInterface) root).addUsingPackage((DirectoryInterface) metadata);
										
										break;
									}
								}
							}
						}
					}
				} else if (json.getString("associationName").equalsIgnoreCase("TargetTransformations")) { //TargetTransformations
					//Check whether or not the strValue equals EMPTY_VALUE
					if (strValue.equalsIgnoreCase(EMPTY_VALUE)) {
						//Clear the Data Provider Library
						((SASLibraryInterface) root).setDataProviderLibrary(null);
					} else {
						//Retrieve the UserContext instance from the MetadataTemplate object
						UserContextInterface user = metadataTemplate.getUserContext();
						
						//Retrieve the ServerInterface instance from the UserContext
						ServerInterface server = user.getAuthServer();
						
						//Define a new Filter instance to use for the search criteria
						Filter filter = new Filter();
						
						//Set the type to Root in order to include all types
						filter.setType("Root");
						
						//Set the OMRFlags used for the search
						filter.setOMRFlags(8592);
						
						//Define the XMLSELECT string to use in the search filter
						String strSelect = "<XMLSELECT search=\"*[@Id=\'" + strValue + "\']\" />";

						//Set the filter string to the Filter instance
						filter.setExplicitSearchString("omi", strSelect);
						
						//Retrieve a list of the metadata objects
						@SuppressWarnings("unchecked")
						List<MetadataInterface> listMetadata = (List<MetadataInterface>)server.search(filter);

						//Loop through the list of metadata objects
						for (MetadataInterface metadata :listMetadata) {						
							//Set the Data Provider Library
							((SASLibraryInterface) root).setDataProviderLibrary((SASLibraryInterface)metadata);
						}
					}
				}
			} else if (root instanceof com.ralnoro.services.information.metadata.ServerInterface){ //Server
				//Check the name of the association
				if (json.getString("associationName").equalsIgnoreCase("AssociatedMachine")) { //AssociatedMachine
					//Retrieve the UserContext instance from the MetadataTemplate object
					UserContextInterface user = metadataTemplate.getUserContext();
					
					//Retrieve the ServerInterface instance from the UserContext
					ServerInterface server = user.getAuthServer();
					
					//Define a new Filter instance to use for the search criteria
					Filter filter = new Filter();
					
					//Set the type to Root in order to include all types
					filter.setType("Root");
					
					//Set the OMRFlags used for the search
					filter.setOMRFlags(8592);
					
					//Define the XMLSELECT string to use in the search filter
					String strSelect = "<XMLSELECT search=\"*[@Id=\'" + strValue + "\']\" />";

					//Set the filter string to the Filter instance
					filter.setExplicitSearchString("omi", strSelect);
					
					//Retrieve a list of the metadata objects
					@SuppressWarnings("unchecked")
					List<MetadataInterface> listMetadata = (List<MetadataInterface>)server.search(filter);

					//Loop through the list of metadata objects
					for (MetadataInterface metadata :listMetadata) {						
						//Set the Machine
						((ServerComponentInterface) root).setMachine(metadata.getName());
					}
				}
			} else if (root instanceof ConnectionInterface){ //Connection
				//No associations are handled for connections
			}
		}

		//Check whether or not the JSON contains the fields parameter
		if (json.has("fields")) {
			//Retrieve the fields
			JSONArray aryFields = json.getJSONArray("fields");
			
			//Loop through the fields
			for (int index = 0; index < aryFields.length(); index++) {
				//Retrieve the field from the fields array
				JSONObject jsonField = aryFields.getJSONObject(index);
				
				//Update the field
				updateObject(root, jsonField, list);
			}
		}
		
		//Check whether or not the JSON contains the groups parameter
		if (json.has("groups")) {
			//Retrieve the groups
			JSONArray aryGroups = json.getJSONArray("groups");
			
			//Loop through the groups
			for (int index = 0; index < aryGroups.length(); index++) {
				//Retrieve the group from the groups array
				JSONObject jsonGroup = aryGroups.getJSONObject(index);
				
				//Update the group
				updateObject(root, jsonGroup, list);
			}
		}
	}
	
	/**
	 * Retrieve the value from the json field and handle any boolean values by converting the value from true or false to 1 or 0
	 * 
	 * @param json Instance of the JSONObject
	 * @param property Name of the property to retrieve the value from
	 * @return Value of the specified property
	 */
	private String getValue(JSONObject json, String property) throws JSONException {
		//Handle boolean type by converting the value from true or false to 1 or 0
		if ( json.has("type")) {
			if (json.getString("type").equalsIgnoreCase("Boolean")) {
				//Retrieve the value
				return json.getBoolean(property) ? "1" : "0";
			} else {
				//Retrieve the value
				return json.getString(property).trim();
			}
		} else {
			//Retrieve the value
			return json.getString(property).trim();
		}
	}
	
	/**
	 * Retrieve the simple ID by parsing the metadata ID for the portion up to the / character
	 * 
	 * @param metadataID Metadata ID
	 * @return Simple ID
	 */
	private String getSimpleID(String metadataID) {
		//Declare a variable to store the simple ID
		String simpleID = "";
		
		//Split the metadata ID based on the / character
		String[] parts = metadataID.split("/");
		
		//Assume the simple ID is the first part of the split array
		simpleID = parts[0];
		
		return simpleID;
	}	
	
	/**
	 * Return the stack trace as a String
	 * 
	 * @param e Current exception to retrieve the stack trace details from
	 * @return String containing the stack trace
	 */
	public static String getStackTrace(Exception e) {
		//Initialize the stackTrace string
		String stackTrace = "";
		
		//Loop through the stack trace of the exception to put it in to the stack trace string
		for (int i = 0; i < e.getStackTrace().length; i++) {
			stackTrace += e.getStackTrace()[i].toString() + System.getProperty("line.separator");
		}
		
		//Return the completed stack trace
		return stackTrace;
	}
}
