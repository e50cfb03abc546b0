package com.sytenia.launchers6.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Stand-in for the program's content server (the theme, locker, wallpaper, picks, update and info
 * lists and their images), which can't be had. It serves the files under a folder over HTTP on
 * 127.0.0.1 at the port the caller chooses, GET only; the app finds it through the setting
 * GestureSettings.getContentServer / setContentServer ("http://127.0.0.1:<port>").
 * Update check and push notice: /update/update.json, one object (format in update.CheckUpdateService);
 * info center: /slauncher/message_notify/message_config.txt, one line of JSON with "message_version"
 * and optional "content_image" (an image URL), "title", "content".
 * Run by hand: java com.sytenia.launchers6.stub.ContentServer <folder> <port>
 */
public final class ContentServer implements Runnable {
    private final File root;
    private final ServerSocket serverSocket;

    public ContentServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "ContentServer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The base address to store in the setting, without a trailing '/'.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Connection(socket), "ContentServer-request");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private final class Connection implements Runnable {
        private final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
                String requestLine = reader.readLine();
                String line;
                // the headers are read and dropped
                while ((line = reader.readLine()) != null && line.length() > 0) {
                }
                OutputStream out = socket.getOutputStream();
                String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
                if (parts.length < 2 || !parts[0].equals("GET")) {
                    respond(out, "405 Method Not Allowed", "text/plain", null);
                    return;
                }
                File file = resolve(parts[1]);
                if (file == null) {
                    respond(out, "404 Not Found", "text/plain", null);
                } else {
                    respond(out, "200 OK", contentType(file.getName()), file);
                }
            } catch (IOException e) {
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The file under the folder that the request path names; null when there is none or the path
     * leads out of the folder.
     */
    private File resolve(String target) throws IOException {
        int query = target.indexOf('?');
        if (query >= 0) {
            target = target.substring(0, query);
        }
        File file = new File(root, URLDecoder.decode(target, "UTF-8")).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".txt") || name.endsWith(".html")) {
            return (name.endsWith(".txt") ? "text/plain" : "text/html") + "; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void respond(OutputStream out, String status, String type, File body) throws IOException {
        long length = body == null ? 0 : body.length();
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        if (body != null) {
            InputStream in = new FileInputStream(body);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at " + server.getUrl());
        Thread.currentThread().join();
    }
}
