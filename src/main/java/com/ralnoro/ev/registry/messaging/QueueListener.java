/*
 * Listens for JMS messages that change the module registry. An ObjectMessage whose body is a
 * RegistryPayload is dispatched on its operation, either registering the carried Module in the
 * shared RegistryStore or removing a module by name. Any other message or operation is ignored or
 * logged, and it is still acknowledged. Failures skip the acknowledgement and leave the handler as
 * unchecked exceptions, with JMS ones converted through Spring's JmsUtils.
 */
package com.ralnoro.ev.registry.messaging;

import com.ralnoro.ev.framework.registry.messaging.payloads.ModuleRegistrationPayload;
import com.ralnoro.ev.framework.registry.messaging.payloads.ModuleRevocationPayload;
import com.ralnoro.ev.framework.registry.messaging.payloads.RegistryPayload;
import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.registry.RegistryStore;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.support.JmsUtils;
import org.springframework.stereotype.Component;

/**
 * Consumes incoming JMS Messages. Used to register and revoke module registrations.
 * 
 */
@Component("registryQueueListener")
public class QueueListener implements MessageListener {
	
	@Autowired
	private RegistryStore registryStore;
	
	private final static Logger logger = Logger.getLogger(QueueListener.class);
	
	@Override
	public void onMessage(Message message)
	{
		try {
			if (message instanceof ObjectMessage) {
				
				if (((ObjectMessage)message).getObject() instanceof RegistryPayload) {

					
					RegistryPayload<?> registryPayload = (RegistryPayload<?>) ((ObjectMessage)message).getObject();

					
					switch (registryPayload.getOperation()) {

					case REGISTER_MODULE:
						logger.debug("registration message received of type "+registryPayload.getClass().getName());
						// The cast assumes REGISTER_MODULE payloads are ModuleRegistrationPayload;
						// any other class fails here and is rethrown wrapped by the generic
						// handler below.
						ModuleRegistrationPayload registrationPayload = (ModuleRegistrationPayload) registryPayload;
						Module registeringModule = registrationPayload.getData();
						
						registryStore.addModule(registeringModule);
						
						break;
					case REVOKE_MODULE:
						logger.debug("registration message received of type "+registryPayload.getClass().getName());
						
						ModuleRevocationPayload revocationPayload = (ModuleRevocationPayload) registryPayload;
						
						
						Module revokingModule = revocationPayload.getData();
						// Only the module name is used to revoke it.
						registryStore.removeModule(revokingModule.getName());
						
						
						break;
					default:
						logger.debug("unknown registry operation");
						break;

					}
				}
			}
			// Reached only when handling finished without an exception.
			message.acknowledge();
		}
		catch (JMSException e) {
			throw JmsUtils.convertJmsAccessException(e);
		}
		catch(Exception re){
			logger.error("error occurred", re);
			throw new RuntimeException(re);
		}

	}

}
