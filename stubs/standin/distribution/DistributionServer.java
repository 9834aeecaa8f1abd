// Stand-in for the distribution server (the CSX content distribution the DataLoader fetches from,
// not reachable here). Each folder under the content root is one distribution; asked for its list at
// /certificates/31/{distributionId}/, the server publishes the folder as a zip named after the
// folder's newest file time (unless already published) and lists every published zip of that
// distribution as {name, updated, url, sha256}; the zips are then served from the publish folder.
package standin.distribution;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DistributionServer {
    private static final String PREFIX = "/certificates/31/";

    private final File contentRoot;
    private final File publishDir;
    private final Map<String, String> checksums = new HashMap<>();
    private final HttpServer server;

    /** Serves the distributions under contentRoot, publishing their zips into publishDir. */
    public DistributionServer(File contentRoot, File publishDir) throws IOException {
        this.contentRoot = contentRoot;
        this.publishDir = publishDir;
        URI uri = URI.create(System.getProperty("seeds.dist.url", "http://127.0.0.1:8089/"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Publishes the distribution's current content (if that version is not published yet) and
     * returns its zip, or null when there is no such distribution.
     */
    public synchronized File publish(String distributionId) throws IOException {
        File folder = new File(contentRoot, distributionId);
        if (!folder.isDirectory()) {
            return null;
        }
        List<File> files = new ArrayList<>();
        collect(folder, files);
        long updated = 0;
        for (File file : files) {
            updated = Math.max(updated, file.lastModified() / 1000);
        }
        File zip = new File(publishDir, distributionId + "_" + updated + ".zip");
        if (!zip.isFile()) {
            publishDir.mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (File file : files) {
                    String path = folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
                    ZipEntry entry = new ZipEntry(path);
                    entry.setTime(file.lastModified());
                    out.putNextEntry(entry);
                    Files.copy(file.toPath(), out);
                    out.closeEntry();
                }
            }
            checksums.put(zip.getName(), sha256(Files.readAllBytes(zip.toPath())));
        }
        return zip;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(PREFIX)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String[] parts = path.substring(PREFIX.length()).split("/");
            if (parts.length == 1 && path.endsWith("/")) {
                byte[] list = list(parts[0]);
                if (list == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json", list);
                }
            } else if (parts.length == 2 && parts[1].startsWith(parts[0] + "_")
                    && new File(publishDir, parts[1]).isFile()) {
                send(exchange, 200, "application/zip", Files.readAllBytes(new File(publishDir, parts[1]).toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON list of every published zip of the distribution, after publishing its current content. */
    private synchronized byte[] list(String distributionId) throws IOException {
        if (publish(distributionId) == null) {
            return null;
        }
        StringBuilder json = new StringBuilder("[");
        File[] zips = publishDir.listFiles((dir, name) -> name.startsWith(distributionId + "_") && name.endsWith(".zip"));
        for (File zip : zips) {
            String name = zip.getName();
            String updated = name.substring(distributionId.length() + 1, name.length() - ".zip".length());
            String sha = checksums.get(name);
            if (sha == null) {
                sha = sha256(Files.readAllBytes(zip.toPath()));
                checksums.put(name, sha);
            }
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"name\":\"").append(name).append("\",\"updated\":").append(updated)
                    .append(",\"url\":\"").append(name).append("\",\"sha256\":\"").append(sha).append("\"}");
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
