// Stand-in for an application (a "module") that registers with this one: sends a register or
// revoke message for the module a JSON file describes to the registry queue.
package com.ralnoro.stubs.module;

import com.ralnoro.ev.framework.registry.messaging.payloads.ModuleRegistrationPayload;
import com.ralnoro.ev.framework.registry.messaging.payloads.ModuleRevocationPayload;
import com.ralnoro.ev.framework.registry.messaging.payloads.RegistryPayload;
import com.ralnoro.ev.framework.registry.model.Module;
import com.ralnoro.ev.framework.registry.model.RegisteredExtension;
import com.ralnoro.ev.framework.registry.model.RegisteredModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Usage: RegisterModule register|revoke FILE. The file holds the module's name, release,
 * description, owner, configurationId and its extensions (name, type, description, properties).
 * The system properties registry.broker.url (default tcp://127.0.0.1:61616) and registry.queue
 * (default admappmid.registry) name the broker and the queue.
 */
public class RegisterModule {

    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !args[0].matches("register|revoke")) {
            System.err.println("usage: RegisterModule register|revoke FILE");
            System.exit(2);
        }
        Module module = readModule(new File(args[1]));
        RegistryPayload<Module> payload = args[0].equals("register") ? new ModuleRegistrationPayload(module)
                : new ModuleRevocationPayload(module);
        send(System.getProperty("registry.broker.url", "tcp://127.0.0.1:61616"),
                System.getProperty("registry.queue", "admappmid.registry"), payload);
        System.out.println(args[0] + " " + module.getName() + ": sent");
    }

    public static Module readModule(File file) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        RegisteredModule module = new RegisteredModule(json.getString("name"), json.getString("release"),
                json.optString("description"), json.optString("owner"), json.getString("configurationId"));
        JSONArray extensions = json.optJSONArray("extensions");
        for (int i = 0; extensions != null && i < extensions.length(); i++) {
            JSONObject extension = extensions.getJSONObject(i);
            Map<String, String> properties = new LinkedHashMap<String, String>();
            JSONObject props = extension.getJSONObject("properties");
            for (String key : props.keySet()) {
                properties.put(key, props.get(key).toString());
            }
            module.addExtension(new RegisteredExtension(extension.getString("name"), extension.getString("type"),
                    extension.optString("description"), properties));
        }
        return module;
    }

    public static void send(String brokerUrl, String queue, RegistryPayload<Module> payload) throws Exception {
        Connection connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createProducer(session.createQueue(queue)).send(session.createObjectMessage(payload));
        } finally {
            connection.close();
        }
    }
}
