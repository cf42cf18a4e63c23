/*
 * The server reads the accounts file once, keyed "company/login id", then reserves a free loopback
 * port for the broker and starts the broker before the HTTP server. The broker keeps that port
 * through stopBroker/startBroker, so clients that were given it at login can reconnect. Each HTTP
 * handler decrypts the request's pkg field, builds an answer map and encrypts it back as pkg.
 * push() and publish() open a fresh MQTT client for every message and send with QoS 1. stop()
 * shuts down both the HTTP server and the broker.
 */
package crm;

import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the call centre's CRM server, which can't be had. It answers the app's "pkg"
 * protocol on 127.0.0.1 (each request's pkg field and each answer's pkg field are the DES-encrypted
 * JSON of the app's own DesCipher and JsonUtil), checks logins and SMS codes against the accounts
 * file, answers the version check and serves the APK, stores uploaded logs, records call notices,
 * and embeds an MQTT broker (Moquette) through which it pushes encrypted messages to the users.
 */
public class CrmServer {
    static final String KEY = "CHANGEME";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    /** company/login id -> company, login id, password, status, user id, phone */
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final List<String> callNotices = new CopyOnWriteArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private final File apkFile;
    private final File logDir;
    private final HttpServer http;
    private Server broker;
    private int brokerPort;
    private volatile String[] version = { "1", "1.0", "" };

    public CrmServer(File accountsFile, File apkFile, File logDir) throws IOException {
        for (String line : Files.readAllLines(accountsFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] account = line.trim().split(",");
                accounts.put(account[0] + "/" + account[1], account);
            }
        }
        this.apkFile = apkFile;
        this.logDir = logDir;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            brokerPort = free.getLocalPort();
        }
        startBroker();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/login.php", exchange -> answer(exchange, login(request(exchange))));
        http.createContext("/sendsms.php", exchange -> answer(exchange, sendSms(request(exchange))));
        http.createContext("/checksms.php", exchange -> answer(exchange, checkSms(request(exchange))));
        http.createContext("/version.php", exchange -> answer(exchange, version()));
        http.createContext("/callnotice.php", exchange -> answer(exchange, callNotice(request(exchange))));
        http.createContext("/upload.php", this::upload);
        http.createContext("/download/", exchange -> send(exchange, 200, Files.readAllBytes(apkFile.toPath())));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int brokerPort() {
        return brokerPort;
    }

    /** The last code texted to the phone (what the phone's inbox would show). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Each call notice as "user id:phone number". */
    public List<String> callNotices() {
        return callNotices;
    }

    public void setVersion(int code, String name, String log) {
        version = new String[] { String.valueOf(code), name, log };
    }

    /** Starts the broker on its port, which it keeps across restarts. */
    public synchronized void startBroker() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(brokerPort));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        // the broker binds in the background; it is ready once its port takes a connection
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), brokerPort)) {
                return;
            } catch (IOException notYet) {
                if (i == 500) {
                    throw notYet;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    public synchronized void stopBroker() {
        broker.stopServer();
    }

    public void stop() {
        http.stop(0);
        stopBroker();
    }

    /** Pushes a message to the user's topic, encrypted as the push service expects. */
    public void push(String userId, Map<String, Object> message) throws MqttException {
        publish("weidianxiao/" + userId, DesCipher.encrypt(KEY, JsonUtil.toJson(message)).getBytes(StandardCharsets.UTF_8));
    }

    public void publish(String topic, byte[] payload) throws MqttException {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + brokerPort, "crm-server", new MemoryPersistence());
        client.connect();
        client.publish(topic, payload, 1, false);
        client.disconnect();
        client.close();
    }

    private Map<String, Object> login(Map<String, Object> request) {
        String[] account = accounts.get(request.get("login_company") + "/" + request.get("login_id"));
        Map<String, Object> answer = new HashMap<String, Object>();
        if (account == null || !account[2].equals(request.get("pwd"))) {
            answer.put("login_stat", "2");
            answer.put("login_msg", "用户名或密码错误");
            return answer;
        }
        answer.put("login_stat", account[3]);
        if (!"1".equals(account[3])) {
            answer.put("login_msg", "帐号状态" + account[3] + "，不能登录");
            return answer;
        }
        answer.put("user_id", account[4]);
        answer.put("crmdomain", url());
        answer.put("crmurl", url() + "/index.php");
        answer.put("work_type", "1");
        answer.put("login_b1", "1");
        answer.put("show_no", "1");
        answer.put("record_type", "1");
        answer.put("mqtt_ip", "127.0.0.1");
        answer.put("mqtt_port", String.valueOf(brokerPort));
        answer.put("logger_level", "DEBUG");
        answer.put("old_view", "0");
        return answer;
    }

    private String[] accountOfPhone(Object phone) {
        for (String[] account : accounts.values()) {
            if (account[5].equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> sendSms(Map<String, Object> request) {
        Map<String, Object> answer = new HashMap<String, Object>();
        String phone = (String) request.get("phone_no");
        if (accountOfPhone(phone) == null) {
            answer.put("state", "2");
            answer.put("msg", "该手机号没有绑定帐号");
            return answer;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        answer.put("state", "1");
        answer.put("msg", "验证码已发送，请注意查收");
        return answer;
    }

    private Map<String, Object> checkSms(Map<String, Object> request) {
        Map<String, Object> answer = new HashMap<String, Object>();
        String phone = (String) request.get("phone_no");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(request.get("sms_code"))) {
            answer.put("state", "2");
            answer.put("msg", "验证码错误");
            return answer;
        }
        smsCodes.remove(phone);
        String[] account = accountOfPhone(phone);
        answer.put("state", "1");
        answer.put("msg", "验证成功");
        answer.put("login_company", account[0]);
        answer.put("login_id", account[1]);
        answer.put("pwd", account[2]);
        return answer;
    }

    private Map<String, Object> version() {
        String[] current = version;
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("version_code", current[0]);
        answer.put("version_name", current[1]);
        answer.put("version_log", current[2]);
        answer.put("version_url", url() + "/download/" + apkFile.getName());
        return answer;
    }

    private Map<String, Object> callNotice(Map<String, Object> request) {
        callNotices.add(request.get("user_id") + ":" + request.get("phone_no"));
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("state", "1");
        return answer;
    }

    /** Stores the multipart "uploadfile" under logDir/<userid>/. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        String fileName = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            fields.put(name.group(1), part.substring(split + 4, part.length() - 2));
            if (name.group(3) != null) {
                fileName = name.group(3);
            }
        }
        String user = new String(fields.get("userid").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        File dir = new File(logDir, user);
        dir.mkdirs();
        Files.write(new File(dir, new File(fileName).getName()).toPath(), fields.get("uploadfile").getBytes(StandardCharsets.ISO_8859_1));
        send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            if (field.startsWith("pkg=")) {
                String json = DesCipher.decrypt(KEY, URLDecoder.decode(field.substring(4), "UTF-8"));
                return JsonUtil.fromJson(json);
            }
        }
        return new HashMap<String, Object>();
    }

    private static void answer(HttpExchange exchange, Map<String, Object> data) throws IOException {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("pkg", DesCipher.encrypt(KEY, JsonUtil.toJson(data)));
        send(exchange, 200, JsonUtil.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
