/*
 * Stand-in for the three servers that the program reaches and that can't be had here: the
 * business directory site that it browses and extracts from, the vendor's update server and the
 * vendor's licence server. The program is pointed at it as at an HTTP and HTTPS proxy
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT, the same with https.), so no address in its
 * code changes; it routes by path, whatever the host. HTTPS requests (CONNECT) are answered with a
 * self-signed certificate for the update mirror, www.vendor-mirror.example, made by the JDK's
 * keytool in KEYSTORE on the first start; the program trusts it with
 * -Djavax.net.ssl.trustStore=KEYSTORE -Djavax.net.ssl.trustStorePassword=standin.
 *   /                                                          the site's home page, a search form
 *   /trouverlesprofessionnels/rechercheClassique.do?quoiqui=&ou=  a search: its first results page
 *   /trouverlesprofessionnels/changerPage.do?numPage=N          page N of the session's search
 *   /trouverlesprofessionnels/afficheFormulaireEmailLR.do?id=K  the page holding business K's e-mail
 *   /upgrade/F, /JARS/F                                        file F of the update folder (404 if absent),
 *                                                              /JARS/ over HTTPS only (403 otherwise)
 *   /IP/..., /pirates/...                                      the licence server: always refused (403)
 * The businesses come from a data file, one a line:
 *   activity;name;street;postcode;city;site;tel;mobile;fax;special;email
 *
 * Usage: java stubs/server/StandIn/CL_StandInServer.java PORT stubs/server/businesses.csv UPDATE_FOLDER KEYSTORE
 */
package StandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CL_StandInServer
{
  private static final int PAGE_SIZE = 3;
  private static final String SEARCH_PATH = "/trouverlesprofessionnels/";
  /** Password of the key store, also the trust store's for the program */
  public static final String PASSWORD = "standin";

  private final List<String[]> m_businesses = new ArrayList<String[]>();
  private final File m_updateFolder;
  /** The current search of each session (cookie SID): the indexes of the businesses found */
  private final Map<String, List<Integer>> m_searches = new ConcurrentHashMap<String, List<Integer>>();

  private CL_StandInServer(String _dataFile, String _updateFolder) throws IOException
  {
    for (String line : Files.readAllLines(Path.of(_dataFile), StandardCharsets.UTF_8))
    {
      if (!line.isBlank())
      {
        m_businesses.add(line.split(";", -1));
      }
    }
    m_updateFolder = new File(_updateFolder);
  }

  /**
   * Starts the proxy on _port (0: any free port) and returns its port
   */
  public static int start(int _port, String _dataFile, String _updateFolder, String _keyStore) throws Exception
  {
    CL_StandInServer standIn = new CL_StandInServer(_dataFile, _updateFolder);
    HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(sslContext(_keyStore)));
    ExecutorService executor = Executors.newCachedThreadPool();
    for (HttpServer server : new HttpServer[] { http, https })
    {
      server.createContext("/", standIn::handle);
      server.setExecutor(executor);
      server.start();
    }
    ServerSocket proxy = new ServerSocket();
    proxy.bind(new InetSocketAddress("localhost", _port));
    executor.execute(() -> {
      while (true)
      {
        try
        {
          Socket client = proxy.accept();
          executor.execute(() -> tunnel(client, http.getAddress(), https.getAddress(), executor));
        }
        catch (IOException e)
        {
          return;
        }
      }
    });
    return proxy.getLocalPort();
  }

  public static void main(String[] args) throws Exception
  {
    int port = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
    System.out.println("Stand-in server on localhost:" + port);
  }

  /**
   * The key store of the HTTPS side, made with keytool when it is missing
   */
  private static SSLContext sslContext(String _keyStore) throws Exception
  {
    if (!new File(_keyStore).exists())
    {
      new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
          "-keyalg", "RSA", "-alias", "standin", "-dname", "CN=Stand-in", "-ext", "san=dns:www.vendor-mirror.example",
          "-validity", "3650", "-storetype", "PKCS12", "-keystore", _keyStore, "-storepass", PASSWORD)
          .inheritIO().start().waitFor();
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(KeyStore.getInstance(new File(_keyStore), PASSWORD.toCharArray()), PASSWORD.toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keys.getKeyManagers(), null, null);
    return context;
  }

  /**
   * One proxy connection: a CONNECT request is tunnelled to the HTTPS server, any other request
   * is passed on to the HTTP server
   */
  private static void tunnel(Socket _client, InetSocketAddress _http, InetSocketAddress _https, ExecutorService _executor)
  {
    Socket server = new Socket();
    try
    {
      InputStream in = _client.getInputStream();
      String line = readLine(in);
      if (line.startsWith("CONNECT "))
      {
        while (!readLine(in).isEmpty())
        {
        }
        _client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        server.connect(_https);
      }
      else
      {
        server.connect(_http);
        server.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
      }
      _executor.execute(() -> pipe(server, _client));
      pipe(_client, server);
    }
    catch (IOException e)
    {
      try
      {
        _client.close();
        server.close();
      }
      catch (IOException e2)
      {
      }
    }
  }

  /**
   * Copies what _from receives to _to, then closes both
   */
  private static void pipe(Socket _from, Socket _to)
  {
    try (_from; _to)
    {
      _from.getInputStream().transferTo(_to.getOutputStream());
    }
    catch (IOException e)
    {
    }
  }

  /**
   * A line of the request's head, read byte by byte so that nothing after it is taken
   */
  private static String readLine(InputStream _in) throws IOException
  {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int b = _in.read(); b != -1 && b != '\n'; b = _in.read())
    {
      line.write(b);
    }
    return line.toString(StandardCharsets.ISO_8859_1).trim();
  }

  private void handle(HttpExchange _exchange) throws IOException
  {
    String path = _exchange.getRequestURI().getPath();
    String query = _exchange.getRequestURI().getRawQuery();
    try
    {
      if (path.startsWith("/IP/") || path.startsWith("/pirates/"))
      {
        send(_exchange, 403, "text/plain", "Refused");
      }
      else if (path.startsWith("/JARS/") && !(_exchange instanceof HttpsExchange))
      {
        send(_exchange, 403, "text/plain", "HTTPS only");
      }
      else if (path.startsWith("/upgrade/") || path.startsWith("/JARS/"))
      {
        File file = new File(m_updateFolder, path.substring(path.lastIndexOf('/') + 1));
        if (file.isFile())
        {
          send(_exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        else
        {
          send(_exchange, 404, "text/plain", "Not found");
        }
      }
      else if (path.equals("/"))
      {
        send(_exchange, 200, "text/html; charset=UTF-8", homePage());
      }
      else if (path.equals(SEARCH_PATH + "rechercheClassique.do"))
      {
        String sid = UUID.randomUUID().toString();
        List<Integer> found = search(parameter(query, "quoiqui"), parameter(query, "ou"));
        m_searches.put(sid, found);
        _exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        send(_exchange, 200, "text/html; charset=UTF-8", resultsPage(found, 1));
      }
      else if (path.equals(SEARCH_PATH + "changerPage.do"))
      {
        Matcher sid = Pattern.compile("SID=([-0-9a-f]+)").matcher(String.valueOf(_exchange.getRequestHeaders().getFirst("Cookie")));
        List<Integer> found = sid.find() ? m_searches.get(sid.group(1)) : null;
        send(_exchange, 200, "text/html; charset=UTF-8", found == null ? page("<p>Aucune recherche en cours.</p>")
            : resultsPage(found, Integer.parseInt(parameter(query, "numPage"))));
      }
      else if (path.equals(SEARCH_PATH + "afficheFormulaireEmailLR.do"))
      {
        String[] business = m_businesses.get(Integer.parseInt(parameter(query, "id")));
        send(_exchange, 200, "text/html; charset=UTF-8",
            page("<h1>Contacter " + business[1] + "</h1>\n<p>Adresse e-mail : " + business[10] + "</p>"));
      }
      else
      {
        send(_exchange, 404, "text/html; charset=UTF-8", page("<h1>Page introuvable</h1>"));
      }
    }
    catch (RuntimeException e)
    {
      send(_exchange, 400, "text/plain", "Bad request: " + e);
    }
  }

  /**
   * The businesses whose activity or name holds _what and whose postcode or city holds _where
   */
  private List<Integer> search(String _what, String _where)
  {
    List<Integer> found = new ArrayList<Integer>();
    for (int i = 0; i < m_businesses.size(); i++)
    {
      String[] b = m_businesses.get(i);
      if ((b[0] + " " + b[1]).toLowerCase().contains(_what.toLowerCase().trim())
          && (b[3] + " " + b[4]).toLowerCase().contains(_where.toLowerCase().trim()))
      {
        found.add(i);
      }
    }
    return found;
  }

  private static String homePage()
  {
    return page("<h1>Annuaire des professionnels</h1>\n"
        + "<form action=\"" + SEARCH_PATH + "rechercheClassique.do\" method=\"get\">\n"
        + "<p>Quoi, qui ? <input type=\"text\" name=\"quoiqui\" size=\"30\"></p>\n"
        + "<p>O\u00f9 ? <input type=\"text\" name=\"ou\" size=\"30\"></p>\n"
        + "<p><input type=\"submit\" value=\"Trouver\"></p>\n</form>");
  }

  /**
   * Page _page of a search, in the markup that the program's extraction reads: each business
   * after its "number"> mark, and a link titled "Aller en page suivante" while there are more
   */
  private String resultsPage(List<Integer> _found, int _page)
  {
    int pages = Math.max(1, (_found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    StringBuilder sb = new StringBuilder("<h1 class=\"titleMain\">" + _found.size() + " professionnels trouv\u00e9s</h1>\n");
    for (int i = (_page - 1) * PAGE_SIZE; i < Math.min(_found.size(), _page * PAGE_SIZE); i++)
    {
      String[] b = m_businesses.get(_found.get(i));
      sb.append("<div class=\"result\"><span class=\"number\">").append(i + 1).append("</span>\n");
      sb.append("<h2><a href=\"#\">").append(b[1]).append("</a></h2>\n");
      sb.append("<div class=\"localisationBlock\">\n<p class=\"itemCoord\">").append(b[2]).append("<br/>")
          .append(b[3]).append(' ').append(b[4]).append("</p>\n</div>\n");
      if (!b[5].isEmpty())
      {
        sb.append("<p><a href=\"http://").append(b[5]).append("/\">").append(b[5]).append("</a></p>\n");
      }
      sb.append("<ul>\n");
      if (!b[6].isEmpty())
      {
        sb.append("<li class=\"bpInscTel\">\n  <span>").append(b[6]).append("</span></li>\n");
      }
      if (!b[7].isEmpty())
      {
        sb.append("<li>mobile : <span>").append(b[7]).append("</span></li>\n");
      }
      if (!b[8].isEmpty())
      {
        sb.append("<li>fax : <span>").append(b[8]).append("</span></li>\n");
      }
      if (!b[9].isEmpty())
      {
        sb.append("<li><a href=\"#\">Num\u00e9ro sp\u00e9cial</a> : <span>").append(b[9]).append("</span></li>\n");
      }
      sb.append("</ul>\n");
      if (!b[10].isEmpty())
      {
        sb.append("<p><a href=\"http://www.pagesjaunes.fr").append(SEARCH_PATH).append("afficheFormulaireEmailLR.do?id=")
            .append(_found.get(i)).append("\">Envoyer un e-mail</a></p>\n");
      }
      sb.append("</div>\n");
    }
    sb.append("<p>Page ").append(_page).append(" / ").append(pages);
    if (_page < pages)
    {
      sb.append(" <a href=\"").append(SEARCH_PATH).append("changerPage.do?numPage=").append(_page + 1)
          .append("\" title=\"Aller en page suivante\">Page suivante</a>");
    }
    sb.append("</p>\n<p><a href=\"/\">Nouvelle recherche</a></p>");
    return page(sb.toString());
  }

  private static String page(String _body)
  {
    return "<html><head><title>Annuaire des professionnels</title></head>\n<body>\n" + _body + "\n</body></html>\n";
  }

  private static String parameter(String _query, String _name)
  {
    for (String pair : String.valueOf(_query).split("&"))
    {
      if (pair.startsWith(_name + "="))
      {
        return URLDecoder.decode(pair.substring(_name.length() + 1), StandardCharsets.UTF_8);
      }
    }
    return "";
  }

  private static void send(HttpExchange _exchange, int _status, String _type, String _body) throws IOException
  {
    send(_exchange, _status, _type, _body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange _exchange, int _status, String _type, byte[] _body) throws IOException
  {
    _exchange.getResponseHeaders().set("Content-Type", _type);
    _exchange.sendResponseHeaders(_status, _body.length);
    _exchange.getResponseBody().write(_body);
    _exchange.close();
  }
}
