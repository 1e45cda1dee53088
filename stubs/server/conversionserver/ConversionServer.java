/*
 * Runs one HTTPS server on loopback port 443 with its key loaded from a PKCS12 file, and passes
 * every request to handle. handle strips any port from the Host header, maps the host to an output
 * extension and splits the path into non-empty segments; an unknown host or path gets a JSON 404.
 * Uploads are kept in memory in the concurrent jobs map under host/token/id, so a convert or
 * download must use the same host, token and id as its upload. A download finds nothing until a
 * convert has stored a result. An upload PDFBox can't load gets a 415; each convert replaces any
 * earlier result, and download does not read its file-name segment. Any uncaught exception becomes
 * a 500 carrying the exception's text.
 */
package conversionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the five conversion servers the app calls (pdf2doc.com, pdf2png.com, pdfepub.com,
 * pdf2kindle.com, pdftotext.com), which can't be reached here. It answers all five on 127.0.0.1,
 * https on 443 (certificate stubs/conv.p12), and tells them apart by the Host header. PDFBox does
 * the conversions:
 * POST /upload/TOKEN (multipart: name, id, file) keeps a PDF, 415 for anything else;
 * GET /convert/TOKEN/ID converts it; GET /download/TOKEN/ID/FILE returns the result.
 */
public class ConversionServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Map<String, String> EXTENSIONS = new HashMap<>();
    private static final Map<String, Job> jobs = new ConcurrentHashMap<>();

    static {
        EXTENSIONS.put("pdf2doc.com", ".doc");
        EXTENSIONS.put("pdf2png.com", ".zip");
        EXTENSIONS.put("pdfepub.com", ".epub");
        EXTENSIONS.put("pdf2kindle.com", ".azw3");
        EXTENSIONS.put("pdftotext.com", ".txt");
    }

    private static class Job {
        String name;
        byte[] pdf;
        byte[] result;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/conv.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ConversionServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("Conversion server stand-in on 127.0.0.1: https 443. Ctrl-C stops it.");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(segment);
                }
            }
            String extension = EXTENSIONS.get(host);
            if (extension == null || path.size() < 2) {
                send(exchange, 404, json("error", "unknown host or path"));
                return;
            }
            String action = path.get(0);
            if (action.equals("upload") && exchange.getRequestMethod().equals("POST")) {
                upload(exchange, host + "/" + path.get(1));
            } else if (action.equals("convert") && path.size() == 3) {
                Job job = jobs.get(host + "/" + path.get(1) + "/" + path.get(2));
                if (job == null) {
                    send(exchange, 404, json("error", "nothing was uploaded"));
                    return;
                }
                job.result = convert(extension, job);
                send(exchange, 200, json("status", "ok"));
            } else if (action.equals("download") && path.size() == 4) {
                Job job = jobs.get(host + "/" + path.get(1) + "/" + path.get(2));
                if (job == null || job.result == null) {
                    send(exchange, 404, json("error", "no such result"));
                    return;
                }
                send(exchange, 200, job.result, "application/octet-stream");
            } else {
                send(exchange, 404, json("error", "unknown path"));
            }
        } catch (Exception e) {
            send(exchange, 500, json("error", String.valueOf(e)));
        }
    }

    private static void upload(HttpExchange exchange, String tokenKey) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = contentType.contains("boundary=")
                ? multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                : new HashMap<>();
        byte[] file = parts.get("file");
        String id = parts.containsKey("id") ? new String(parts.get("id"), StandardCharsets.UTF_8) : "";
        if (file == null || id.isEmpty() || !parts.containsKey("name")) {
            send(exchange, 415, json("error", "a name, an id and a file are needed"));
            return;
        }
        try (PDDocument ignored = Loader.loadPDF(file)) {
            Job job = new Job();
            job.name = new String(parts.get("name"), StandardCharsets.UTF_8);
            job.pdf = file;
            jobs.put(tokenKey + "/" + id, job);
            send(exchange, 200, json("id", id));
        } catch (IOException notPdf) {
            send(exchange, 415, json("error", "File Format Not Supported"));
        }
    }

    /**
     * Splits a multipart/form-data body into its parts' contents by field name.
     */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int contentStart = indexOf(body, headerEnd, headersStart);
            if (next < 0 || contentStart < 0 || contentStart > next) {
                break;
            }
            String headers = new String(body, headersStart, contentStart - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int from = contentStart + headerEnd.length;
                parts.put(name, java.util.Arrays.copyOfRange(body, from, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] convert(String extension, Job job) throws IOException {
        try (PDDocument pdf = Loader.loadPDF(job.pdf)) {
            if (extension.equals(".zip")) {
                return pngZip(pdf, job.name + ".png");
            }
            String text = new PDFTextStripper().getText(pdf);
            switch (extension) {
                case ".txt":
                    return text.getBytes(StandardCharsets.UTF_8);
                case ".doc":
                    return rtf(text);
                default:
                    // ".epub", and ".azw3": no served package writes Kindle's format, so this
                    // stand-in returns the same EPUB for it.
                    return epub(job.name, text);
            }
        }
    }

    /**
     * The text as an RTF document, which word processors open as a .doc.
     */
    private static byte[] rtf(String text) {
        StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Helvetica;}}\\f0\n");
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '{' || c == '}') {
                rtf.append('\\').append(c);
            } else if (c == '\n') {
                rtf.append("\\par\n");
            } else if (c > 127) {
                rtf.append("\\u").append((int) (short) c).append('?');
            } else if (c != '\r') {
                rtf.append(c);
            }
        }
        return rtf.append('}').toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Every page rendered at 72 dpi, stacked top to bottom into one PNG, zipped as entryName.
     */
    private static byte[] pngZip(PDDocument pdf, String entryName) throws IOException {
        PDFRenderer renderer = new PDFRenderer(pdf);
        List<BufferedImage> pages = new ArrayList<>();
        int width = 0;
        int height = 0;
        for (int i = 0; i < pdf.getNumberOfPages(); i++) {
            BufferedImage page = renderer.renderImage(i);
            pages.add(page);
            width = Math.max(width, page.getWidth());
            height += page.getHeight();
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        int y = 0;
        for (BufferedImage page : pages) {
            graphics.drawImage(page, 0, y, null);
            y += page.getHeight();
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return zip(new String[]{entryName}, new byte[][]{png.toByteArray()}, false);
    }

    /**
     * A minimal EPUB: the stored mimetype first, the container, the package document and one
     * XHTML page holding the text.
     */
    private static byte[] epub(String title, String text) throws IOException {
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + escape(title)
                + "</title></head><body>\n");
        for (String line : text.split("\r?\n")) {
            page.append("<p>").append(escape(line)).append("</p>\n");
        }
        page.append("</body></html>\n");
        String container = "<?xml version=\"1.0\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>\n";
        String opf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">" + escape(title)
                + "</dc:identifier><dc:title>" + escape(title) + "</dc:title><dc:language>en</dc:language></metadata>"
                + "<manifest><item id=\"page\" href=\"page.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine><itemref idref=\"page\"/></spine></package>\n";
        return zip(new String[]{"mimetype", "META-INF/container.xml", "OEBPS/content.opf", "OEBPS/page.xhtml"},
                new byte[][]{"application/epub+zip".getBytes(StandardCharsets.US_ASCII), utf8(container), utf8(opf),
                        utf8(page.toString())}, true);
    }

    private static byte[] zip(String[] names, byte[][] contents, boolean storeFirst) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                if (i == 0 && storeFirst) {
                    CRC32 crc = new CRC32();
                    crc.update(contents[i]);
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(contents[i].length);
                    entry.setCompressedSize(contents[i].length);
                    entry.setCrc(crc.getValue());
                }
                zip.putNextEntry(entry);
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] json(String key, String value) {
        return utf8("{\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        send(exchange, status, body, "application/json");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
