// Stands in for the platform's library service: the SASLibrary objects of the metadata repository.
package com.ralnoro.stubs.metadata;

import java.util.List;

import org.w3c.dom.Element;

import com.ralnoro.svcs.common.client.Reference;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.platform.di.client.DefaultLogin;
import com.ralnoro.svcs.content.platform.di.client.Library;
import com.ralnoro.svcs.content.platform.di.client.LibraryService;
import com.ralnoro.svcs.resource.platform.serverdata.client.ServerComponent;
import com.ralnoro.svcs.resource.platform.software.client.Connection;

/**
 * Libraries by id. A library's database server is the first ServerComponent deployed with one of its
 * using packages (UsingPackages/&#42;/DeployedComponents), its connection the first of that server's
 * SourceConnections, its default login its DefaultLogin association.
 */
public class MetadataLibraryService implements LibraryService {

    private final MetadataRepository repository;

    public MetadataLibraryService(MetadataRepository repository) {
        this.repository = repository;
    }

    /** The library, or null when the id names no SASLibrary or the type id is not the library type's. */
    public Library getLibraryById(ObjectIdentity identity) {
        final MetadataObject library = MetadataObject.of(new MetadataSession(repository, null).find(identity.getId()));
        Element type = library == null ? null : repository.objectType(library.type());
        if (library == null || !repository.isA(library.type(), "SASLibrary")
                || (type != null && Long.parseLong(type.getAttribute("Id")) != identity.getTypeId())) {
            return null;
        }
        final int typeId = (int) identity.getTypeId();
        final String typeName = type == null ? null : type.getAttribute("Name");
        return new Library() {
            public String getId() {
                return library.id();
            }

            public String getName() {
                return library.attribute("Name");
            }

            public int getObjectType() {
                return typeId;
            }

            public String getObjectTypeName() {
                return typeName;
            }

            public String getLibref() {
                return library.attribute("Libref");
            }

            public String getEngine() {
                return library.attribute("Engine");
            }

            public String getPath() {
                return repository.displayPath(library.id());
            }

            public String getDescription() {
                return library.attribute("Description");
            }

            public Reference<ServerComponent> getDatabaseServerData() {
                final MetadataObject server = databaseServer(library);
                return new Reference<ServerComponent>() {
                    public ServerComponent getTarget() {
                        return server == null ? null : new ServerComponent() {
                            public String getClassIdentifier() {
                                return server.attribute("ClassIdentifier");
                            }

                            public String getId() {
                                return server.id() + "/ServerComponent";
                            }
                        };
                    }
                };
            }

            public Reference<Connection> getConnection() {
                MetadataObject server = databaseServer(library);
                List<Object> connections = server == null ? null : server.association("SourceConnections");
                final MetadataObject connection = connections == null || connections.isEmpty() ? null : MetadataObject.of(connections.get(0));
                return new Reference<Connection>() {
                    public Connection getTarget() {
                        return connection == null ? null : new Connection() {
                            public String getId() {
                                return connection.id();
                            }

                            public String getAuthenticationDomain() {
                                return connection.attribute("Domain");
                            }
                        };
                    }
                };
            }

            public DefaultLogin getDefaultLogin() {
                List<Object> logins = library.association("DefaultLogin");
                final MetadataObject login = logins.isEmpty() ? null : MetadataObject.of(logins.get(0));
                return login == null ? null : new DefaultLogin() {
                    public String getAuthDomain() {
                        return login.attribute("Domain");
                    }

                    public String getUserID() {
                        return login.attribute("UserID");
                    }
                };
            }

            @Override
            public String toString() {
                return "Library " + getName() + " [" + getId() + "], libref " + getLibref() + ", engine " + getEngine();
            }
        };
    }

    private MetadataObject databaseServer(MetadataObject library) {
        for (Object usingPackage : library.association("UsingPackages")) {
            for (Object component : MetadataObject.of(usingPackage).association("DeployedComponents")) {
                if (repository.isA(MetadataObject.of(component).type(), "ServerComponent")) {
                    return MetadataObject.of(component);
                }
            }
        }
        return null;
    }
}
