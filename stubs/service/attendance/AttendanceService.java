// Stand-in for the company's SOAP web service (http://<address>/android.asmx), which cannot be had
// here, and for the app store's details page that ForceUpdateAsync reads. It keeps its state in memory,
// read from a plain text data file (data.txt beside it shows the format), and computes every answer
// from that state. Start: java stubs/service/attendance/AttendanceService.java <port> <data file>
package attendance;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class AttendanceService {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TEMPURI = "http://tempuri.org/";
    private static final String[] LEAVE_COLUMNS = {"RwID", "EmpName", "FromDate", "ToDate", "ApplicationDate",
            "ApprovealStatus", "DeptName", "link", "leavetype"};

    // the data file's rows by their first field: store, account, employee, punch, leave; and token, which Register adds
    private final Map<String, List<String[]>> rows = new HashMap<>();
    private HttpServer server;

    public AttendanceService(List<String> lines) {
        for (String line : lines) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                rows(fields[0]).add(fields);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new AttendanceService(Files.readAllLines(Paths.get(args[1]))).start(Integer.parseInt(args[0]));
        System.out.println("Serving http://localhost:" + port + "/android.asmx");
    }

    // port 0 takes a free one; gives the port it listens on
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String[]> rows(String kind) {
        return rows.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/store/apps/details")) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            reply = null;
            for (String[] store : rows("store")) {
                if (query.equals("id=" + store[1])) {
                    reply = "<html><body><div itemprop=\"softwareVersion\"> " + store[2] + " </div></body></html>";
                }
            }
            if (reply == null) {
                status = 404;
                reply = "<html><body>Not found</body></html>";
            }
        } else {
            try {
                Element call = null;
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                for (Element part : children(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement())) {
                    if (part.getLocalName().equals("Body")) {
                        call = children(part).get(0);
                    }
                }
                String method = call.getLocalName();
                if (!path.equals("/android.asmx") || !(TEMPURI + method).equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
                    throw new IllegalArgumentException("Server did not recognize the request for " + method);
                }
                Map<String, String> args = new HashMap<>();
                for (Element arg : children(call)) {
                    args.put(arg.getLocalName(), arg.getTextContent());
                }
                reply = "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + answer(method, args)
                        + "</" + method + "Result></" + method + "Response>";
            } catch (Exception e) {
                status = 500;
                reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                        + "</faultstring></soap:Fault>";
            }
            reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                    + reply + "</soap:Body></soap:Envelope>";
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String method, Map<String, String> args) {
        String login = args.get("loginname");
        String user = args.get("username");
        String[] account = null;
        for (String[] row : rows("account")) {
            if (row[1].equals(login) && row[2].equals(user) && row[3].equals(args.get("pwd"))) {
                account = row;
            }
        }
        switch (method) {
            case "Login":
                if (account == null) {
                    return strings("Invalid login", "no", "", "");
                }
                boolean expired = LocalDate.parse(account[7]).isBefore(LocalDate.now());
                return strings(expired ? "Your Account Is Expire Please Renew" : "Active", account[4], account[5], account[6]);

            case "AttendanceCount":
                if (account == null) {
                    throw new IllegalArgumentException("Invalid login");
                }
                int employees = 0, present = 0, late = 0;
                for (String[] employee : rows("employee")) {
                    if (employee[1].equals(login)) {
                        employees++;
                        for (String[] punch : rows("punch")) {
                            if (punch[1].equals(login) && punch[2].equals(employee[2])) {
                                present++;
                                late += punch[3].compareTo(account[8]) > 0 ? 1 : 0;
                            }
                        }
                    }
                }
                return strings("" + present, "" + (employees - present), "" + employees, "" + late);

            case "RegisterAdminforNotification":
                rows("token").removeIf(token -> token[1].equals(login) && token[2].equals(user));
                rows("token").add(new String[]{"token", login, user, args.get("DeviceToken")});
                return "Done";

            case "leaveApplicationlist":
                return leaveDataSet(login);

            case "ApprovedLeave":
                for (String[] leave : rows("leave")) {
                    if (leave[1].equals(login) && leave[2].equals(args.get("leaveid"))) {
                        if (args.get("status").equals("2")) {
                            rows("leave").remove(leave);
                        } else {
                            leave[7] = args.get("status");
                        }
                        return "Done";
                    }
                }
                throw new IllegalArgumentException("No leave application " + args.get("leaveid"));

            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    // a .NET DataSet: its schema, then a diffgram whose one child holds a Table element a row
    private String leaveDataSet(String login) {
        StringBuilder xml = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"Table\"><xs:complexType><xs:sequence>");
        for (String column : LEAVE_COLUMNS) {
            xml.append("<xs:element name=\"").append(column).append("\" type=\"xs:string\" minOccurs=\"0\"/>");
        }
        xml.append("</xs:sequence></xs:complexType></xs:element></xs:schema><diffgr:diffgram"
                + " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        StringBuilder table = new StringBuilder();
        int count = 0;
        for (String[] leave : rows("leave")) {
            if (leave[1].equals(login)) {
                String department = "";
                for (String[] employee : rows("employee")) {
                    if (employee[1].equals(login) && employee[2].equals(leave[3])) {
                        department = employee[3];
                    }
                }
                String[] values = {leave[2], leave[3], leave[4] + "T00:00:00", leave[5] + "T00:00:00", leave[6] + "T00:00:00",
                        leave[7].equals("1") ? "Approved" : "Unapproved", department, leave[8], leave[9]};
                table.append("<Table diffgr:id=\"Table").append(++count).append("\" msdata:rowOrder=\"").append(count - 1).append("\">");
                for (int i = 0; i < values.length; i++) {
                    table.append('<').append(LEAVE_COLUMNS[i]).append('>').append(escape(values[i]))
                            .append("</").append(LEAVE_COLUMNS[i]).append('>');
                }
                table.append("</Table>");
            }
        }
        if (count > 0) {
            xml.append("<NewDataSet xmlns=\"\">").append(table).append("</NewDataSet>");
        }
        return xml.append("</diffgr:diffgram>").toString();
    }

    private static String strings(String... values) {
        StringBuilder xml = new StringBuilder();
        for (String value : values) {
            xml.append("<string>").append(escape(value)).append("</string>");
        }
        return xml.toString();
    }

    private static List<Element> children(Node node) {
        List<Element> elements = new ArrayList<>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                elements.add((Element) child);
            }
        }
        return elements;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
