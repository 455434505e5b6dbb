// Stands in for the platform's metadata client library.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.rmi.RemoteException;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface MetadataInterface extends PublicObjectInterface {

	String getName() throws ServiceException, RemoteException;

	void setName(String name);

	String getType() throws RemoteException;

	void refresh() throws ServiceException, RemoteException;

	String getDescription();

	void setDescription(String description);

	String getCreateDate();

	String getCreatedBy();

	String getModifyDate();

	String getModifiedBy();

	PathUrl getPathUrl();

	String getRepositoryName();

	void update() throws ServiceException, RemoteException;

	void delete() throws ServiceException, RemoteException;

	List getKeywords();

	void setKeywords(List keywords);

	List getResponsibleParties();

	void addResponsibleParty(Responsibility responsibility);

	void removeResponsiblePartyByIdentity(Responsibility responsibility);

	List getExtensions();

	void addExtension(String name, String value, String description);

	Object getRepositoryEntity() throws ServiceException, RemoteException;

	List<PropertyInterface> getObjectProperties() throws ServiceException, RemoteException;

	void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException;

	void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException;

	MetadataInterface getUsingPrototype() throws ServiceException, RemoteException;

	List<GroupInterface> getGroups() throws ServiceException, RemoteException;

	String getUsageVersion() throws ServiceException, RemoteException;
}
