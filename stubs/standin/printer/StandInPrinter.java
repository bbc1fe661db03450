/*
 * Stand-in printer (not a real device): a label printer that speaks this app's SDK protocol
 * (com.melbebex.www.jcprintersdk, frames 0x55 0x55 | command | length | data | xor | 0xAA 0xAA)
 * over the SDK's own transports: the Bluetooth SPP socket as Robolectric shadows it, and TCP on
 * loopback for Wi-Fi with a UDP answer to the LAN search. It answers the handshake and every query
 * from its own state, takes the setters, receives print jobs page by page with flow control and
 * keeps each page, so a printed label can be saved as PNG. Set busy, firmwareError or abnormal to
 * have it refuse a connection or report an error while printing, off to have it fall silent. Settings: jcprinter.wifi.port
 * (TCP, default 9100), jcprinter.udp.port (search, default 3000), jcprinter.udp.host (where the
 * app broadcasts; startWifi sets it to loopback when unset).
 */
package standin.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;

public class StandInPrinter {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static StandInPrinter sInstance;

    // ---- what the printer reports ----
    public volatile String name = "B21-10000001";
    public volatile String address = "00:15:83:00:00:01";
    public volatile String wifiName = "B21-10000001";
    /**
     * B21 with Wi-Fi (770): the series the app's device list knows, reachable over Bluetooth and Wi-Fi
     */
    public volatile int type = 770;
    /** The newest firmware the server stand-in serves for B21, so a connection is offered no upgrade. */
    public volatile String softwareVersion = "3.40";
    public volatile String hardwareVersion = "2.10";
    public volatile String serialNumber = "B2110000001";
    public volatile int battery = 4;
    public volatile int density = 3;
    public volatile int speed = 3;
    public volatile int labelType = 1;
    public volatile int autoShutdown = 2;
    public volatile int positioningCalibration = 0;
    public volatile int printMode = 1;
    /**
     * Wi-Fi name and password the app last sent over Bluetooth
     */
    public volatile String configuredWifiName;
    public volatile String configuredWifiPassword;
    /**
     * 1 closed, 0 open
     */
    public volatile int cover = 1;
    /**
     * 0 paper loaded, 1 out of paper
     */
    public volatile int paper = 0;
    /**
     * Bar code of the RFID label loaded; null for paper without a readable tag
     */
    public volatile String rfidBarcode = "6972842743589";
    // ---- behaviour ----
    /**
     * Answer the handshake as busy
     */
    public volatile boolean busy = false;
    /**
     * Answer the handshake with the firmware-error reply
     */
    public volatile boolean firmwareError = false;
    /**
     * Switched off: answers nothing, so the app's heartbeat finds it gone
     */
    public volatile boolean off = false;
    /**
     * Abnormal number (1..8, 0x0a, 0x0e, 0x0f; 1 cover open, 2 out of paper, 3 low battery) sent in
     * place of the page-start reply; 0 for none
     */
    public volatile int abnormal = 0;

    private final List<Page> pages = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private volatile byte[] lastFirmware;
    private volatile String lastFirmwareVersion;

    private volatile Thread bluetoothWatcher;
    private ServerSocket tcpServer;
    private DatagramSocket udpSocket;

    /**
     * One received page: width x height dots, true for black
     */
    public static class Page {
        public final int width;
        public final int height;
        public final boolean[] dots;

        Page(int width, int height, boolean[] dots) {
            this.width = width;
            this.height = height;
            this.dots = dots;
        }

        public Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    bitmap.setPixel(x, y, dots[y * width + x] ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        }

        public int blackDots() {
            int count = 0;
            for (boolean dot : dots) {
                if (dot) {
                    count++;
                }
            }
            return count;
        }
    }

    public static synchronized StandInPrinter get() {
        if (sInstance == null) {
            sInstance = new StandInPrinter();
        }
        return sInstance;
    }

    public synchronized List<Page> getPages() {
        return new ArrayList<>(pages);
    }

    public synchronized void clearPages() {
        pages.clear();
    }

    /**
     * Commands received, as "cmd data-length" lines in hex, for tests
     */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public byte[] getLastFirmware() {
        return lastFirmware;
    }

    public String getLastFirmwareVersion() {
        return lastFirmwareVersion;
    }

    /**
     * Writes each received page as page-N.png; returns the files
     */
    public List<File> savePages(File directory) throws IOException {
        List<File> files = new ArrayList<>();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        List<Page> copy = getPages();
        for (int i = 0; i < copy.size(); i++) {
            File file = new File(directory, "page-" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                copy.get(i).toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file);
        }
        return files;
    }

    // =====================================================================================
    // Bluetooth: the printer is a bonded device; its SPP socket is the one Robolectric's
    // BluetoothDevice shadow hands out, with both streams replaced by the printer's own.
    // =====================================================================================

    private android.content.Context context;

    /**
     * Also answers the app's Bluetooth discovery: while the adapter is discovering, the printer is
     * broadcast as found (a classic device of the printer class) and discovery then finishes
     */
    public synchronized BluetoothDevice attachBluetooth(android.content.Context context) {
        this.context = context.getApplicationContext();
        return attachBluetooth();
    }

    /**
     * Switches the adapter on, makes the printer a bonded device and serves its SPP socket
     */
    public synchronized BluetoothDevice attachBluetooth() {
        if (context == null) {
            try {
                context = (android.content.Context) Class.forName("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("the stand-in printer runs under Robolectric", e);
            }
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Object adapterShadow = shadow(adapter);
        invoke(adapterShadow, "setEnabled", new Class[]{boolean.class}, true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        Object deviceShadow = shadow(device);
        invoke(deviceShadow, "setName", new Class[]{String.class}, name);
        invoke(deviceShadow, "setBondState", new Class[]{int.class}, BluetoothDevice.BOND_BONDED);
        invoke(deviceShadow, "setType", new Class[]{int.class}, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        try {
            java.lang.reflect.Constructor<android.bluetooth.BluetoothClass> constructor =
                    android.bluetooth.BluetoothClass.class.getDeclaredConstructor(int.class);
            constructor.setAccessible(true);
            // imaging major class, printer minor bit
            invoke(deviceShadow, "setBluetoothClass", new Class[]{android.bluetooth.BluetoothClass.class}, constructor.newInstance(0x0680));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        java.util.Set<BluetoothDevice> bonded = new java.util.HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        invoke(adapterShadow, "setBondedDevices", new Class[]{java.util.Set.class}, bonded);
        if (bluetoothWatcher == null) {
            discoveryAnswered = false;
            bluetoothWatcher = new Thread(this::watchBluetooth, "StandInPrinter-bluetooth");
            bluetoothWatcher.setDaemon(true);
            bluetoothWatcher.start();
        }
        return device;
    }

    /**
     * Stops answering over Bluetooth (the watcher touches the Android shadows, so a test ends it
     * before the next test's application is created)
     */
    public void detachBluetooth() {
        Thread watcher;
        synchronized (this) {
            watcher = bluetoothWatcher;
            bluetoothWatcher = null;
            servedSocket = null;
        }
        if (watcher != null) {
            watcher.interrupt();
            try {
                watcher.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void watchBluetooth() {
        while (!Thread.currentThread().isInterrupted() && bluetoothWatcher == Thread.currentThread()) {
            try {
                prepareSocket();
                answerDiscovery();
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private Object servedSocket;
    private boolean discoveryAnswered;

    private void answerDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean discovering = adapter.isDiscovering();
        if (!discovering) {
            discoveryAnswered = false;
            return;
        }
        if (discoveryAnswered || context == null) {
            return;
        }
        discoveryAnswered = true;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        context.sendBroadcast(new android.content.Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        android.content.Intent found = new android.content.Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        found.putExtra(BluetoothDevice.EXTRA_NAME, name);
        context.sendBroadcast(found);
        adapter.cancelDiscovery();
        context.sendBroadcast(new android.content.Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    /**
     * Makes the socket the shadow hands out next one of the printer's, streams replaced; called
     * again as soon as the app closes the streams, so a reconnect gets a fresh socket
     */
    private synchronized void prepareSocket() throws Exception {
        if (bluetoothWatcher == null) {
            return;
        }
        Object socket = staticField("org.robolectric.shadows.ShadowBluetoothDevice", "bluetoothSocket");
        boolean closed = socket != null && ("CLOSED".equals(String.valueOf(field(shadow(socket), "state"))) || (socket == servedSocket && servedClosed));
        if (socket != null && socket == servedSocket && !closed) {
            return;
        }
        if (closed) {
            Class.forName("org.robolectric.shadows.ShadowBluetoothDevice").getMethod("reset").invoke(null);
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        servedSocket = socket;
        servedClosed = false;
        final Pipe toPrinter = new Pipe();
        final Pipe toApp = new Pipe();
        toPrinter.onClose = () -> {
            servedClosed = true;
            try {
                prepareSocket();
            } catch (Exception ignored) {
            }
        };
        Object socketShadow = shadow(socket);
        setField(socketShadow, "outputStream", toPrinter.output());
        setField(socketShadow, "inputStream", toApp.input());
        Thread serve = new Thread(() -> serve(toPrinter.input(), toApp.output()), "StandInPrinter-spp");
        serve.setDaemon(true);
        serve.start();
    }

    private volatile boolean servedClosed;

    // =====================================================================================
    // Wi-Fi: TCP on loopback (port: system property jcprinter.wifi.port, default 9100) and the
    // UDP search answer (jcprinter.udp.port, default 3000).
    // =====================================================================================

    public synchronized void startWifi() throws IOException {
        if (tcpServer != null) {
            return;
        }
        // The app's LAN search and Wi-Fi setup broadcast to this host: point them at the printer
        if (System.getProperty("jcprinter.udp.host") == null) {
            System.setProperty("jcprinter.udp.host", InetAddress.getLoopbackAddress().getHostAddress());
        }
        tcpServer = new ServerSocket();
        tcpServer.setReuseAddress(true);
        tcpServer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("jcprinter.wifi.port", 9100)));
        Thread accept = new Thread(() -> {
            while (!tcpServer.isClosed()) {
                try {
                    final Socket client = tcpServer.accept();
                    Thread serve = new Thread(() -> {
                        try {
                            serve(client.getInputStream(), client.getOutputStream());
                        } catch (IOException ignored) {
                        }
                    }, "StandInPrinter-tcp");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "StandInPrinter-accept");
        accept.setDaemon(true);
        accept.start();
        udpSocket = new DatagramSocket(null);
        udpSocket.setReuseAddress(true);
        udpSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("jcprinter.udp.port", 3000)));
        Thread udp = new Thread(this::answerUdp, "StandInPrinter-udp");
        udp.setDaemon(true);
        udp.start();
    }

    public synchronized void stopWifi() {
        try {
            if (tcpServer != null) {
                tcpServer.close();
            }
        } catch (IOException ignored) {
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
        tcpServer = null;
        udpSocket = null;
    }

    private void answerUdp() {
        byte[] buffer = new byte[512];
        DatagramSocket socket = udpSocket;
        while (socket != null && !socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String answer = null;
                if (request.equals("JCPRINTER_SEARCH")) {
                    answer = "JCPRINTER:" + wifiName + "\n" + address;
                } else if (request.startsWith("JCPRINTER_WIFI:")) {
                    String device = request.substring("JCPRINTER_WIFI:".length()).split("\n", 2)[0];
                    if (device.equals(wifiName) || device.equals(name)) {
                        answer = "JCPRINTER_WIFI_OK:" + device;
                    }
                }
                if (answer != null) {
                    byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getAddress(), packet.getPort()));
                }
            } catch (SocketException e) {
                return;
            } catch (IOException ignored) {
            }
        }
    }

    // =====================================================================================
    // The protocol
    // =====================================================================================

    static byte[] frame(int command, byte... data) {
        byte[] bytes = new byte[data.length + 7];
        bytes[0] = 0x55;
        bytes[1] = 0x55;
        bytes[2] = (byte) command;
        bytes[3] = (byte) data.length;
        byte check = (byte) (command ^ data.length);
        for (int i = 0; i < data.length; i++) {
            bytes[4 + i] = data[i];
            check ^= data[i];
        }
        bytes[4 + data.length] = check;
        bytes[5 + data.length] = (byte) 0xAA;
        bytes[6 + data.length] = (byte) 0xAA;
        return bytes;
    }

    private static byte[] version(String version) {
        String[] parts = version.split("\\.");
        return new byte[]{(byte) Integer.parseInt(parts[0]), (byte) (parts.length > 1 ? Integer.parseInt(parts[1]) : 0)};
    }

    /**
     * Reads frames and answers them until the stream ends
     */
    private void serve(InputStream in, OutputStream out) {
        Job job = new Job();
        try {
            while (true) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                if (b != 0x55) {
                    continue;
                }
                if (in.read() != 0x55) {
                    continue;
                }
                int command = in.read();
                int length = in.read();
                if (command < 0 || length < 0) {
                    return;
                }
                byte[] data = new byte[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(data, read, length - read);
                    if (n < 0) {
                        return;
                    }
                    read += n;
                }
                int check = in.read();
                int tail1 = in.read();
                int tail2 = in.read();
                byte expected = (byte) (command ^ length);
                for (byte d : data) {
                    expected ^= d;
                }
                if ((byte) check != expected || tail1 != 0xAA || tail2 != 0xAA) {
                    continue;
                }
                byte[] reply = answer(command, data, job);
                if (reply != null && reply.length > 0) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * State of the print job on one connection
     */
    private static class Job {
        int rows;
        int widthBytes;
        int height;
        final ByteArrayOutputStream lines = new ByteArrayOutputStream();
        int copies;
    }

    private synchronized byte[] answer(int command, byte[] data, Job job) {
        if (off) {
            return null;
        }
        if (command != 0x85 && command != 0x70) {
            received.add(String.format(Locale.US, "%02X %d", command, data.length));
        }
        int value = data.length > 0 ? data[0] : 0;
        switch (command) {
            case 0xC0: // handshake
                if (busy) {
                    return frame(0xB1, (byte) 1);
                }
                return frame(0xC1, (byte) (firmwareError ? 0xEE : 1));
            case 0xB0: // free or busy
                return frame(0xB1, (byte) (busy ? 1 : 0));
            case 0x40:
                return frame(0x41, (byte) (type >> 8), (byte) type);
            case 0x42:
                return frame(0x43, version(softwareVersion));
            case 0x44:
                return frame(0x45, version(hardwareVersion));
            case 0x46:
                return frame(0x47, serialNumber.getBytes(StandardCharsets.US_ASCII));
            case 0x48: {
                String[] parts = address.split(":");
                byte[] mac = new byte[6];
                for (int i = 0; i < 6; i++) {
                    mac[i] = (byte) Integer.parseInt(parts[i], 16);
                }
                return frame(0x49, mac);
            }
            case 0x4A:
                return frame(0x4B, (byte) battery);
            case 0x4C:
                return frame(0x4D, (byte) density);
            case 0x4E:
                density = value;
                return frame(0x4F, (byte) 1);
            case 0x50:
                return frame(0x51, (byte) speed);
            case 0x52:
                speed = value;
                return frame(0x53, (byte) 1);
            case 0x54:
                return frame(0x55, (byte) labelType);
            case 0x56:
                labelType = value;
                return frame(0x57, (byte) 1);
            case 0x58:
                return frame(0x59, (byte) autoShutdown);
            case 0x5A:
                autoShutdown = value;
                return frame(0x5B, (byte) 1);
            case 0x5C:
                positioningCalibration = value;
                return frame(0x5D, (byte) 1);
            case 0x5E:
                printMode = value;
                return frame(0x5F, (byte) 1);
            case 0x60:
            case 0x62:
            case 0x6E:
                return frame(command + 1, (byte) 1);
            case 0x64: { // RFID: state, uuid(8), total(2), used(2), type, barcode, batch; state 0 alone: no tag
                if (rfidBarcode == null) {
                    return frame(0x65, (byte) 0);
                }
                byte[] barcode = rfidBarcode.getBytes(StandardCharsets.US_ASCII);
                byte[] batch = "A001".getBytes(StandardCharsets.US_ASCII);
                ByteArrayOutputStream rfid = new ByteArrayOutputStream();
                rfid.write(1);
                rfid.write(new byte[]{0x0A, 0x0B, 0x0C, 0x0D, 0x01, 0x02, 0x03, 0x04}, 0, 8);
                rfid.write(new byte[]{0, (byte) 200, 0, 20, 1}, 0, 5);
                rfid.write(barcode.length);
                rfid.write(barcode, 0, barcode.length);
                rfid.write(batch.length);
                rfid.write(batch, 0, batch.length);
                return frame(0x65, rfid.toByteArray());
            }
            case 0x66:
                return frame(0x67, (byte) 1, (byte) 0, (byte) 10, (byte) 0, (byte) 10);
            case 0x72: { // Wi-Fi setup: name length, name, password length, password
                int nameLength = data[0] & 0xFF;
                configuredWifiName = new String(data, 1, nameLength, StandardCharsets.UTF_8);
                configuredWifiPassword = new String(data, nameLength + 2, data[nameLength + 1] & 0xFF, StandardCharsets.UTF_8);
                return frame(0x73, (byte) 1);
            }
            case 0x70: // heartbeat: battery, cover, paper, rfid, busy
                return frame(0x71, (byte) battery, (byte) cover, (byte) paper, (byte) 1, (byte) (busy ? 1 : 0));
            case 0xB4: // status of the 3.0 protocol: protocol, reserved, packet size(2), battery(2)
                return frame(0xB5, (byte) 3, (byte) 0, (byte) 0, (byte) 200, (byte) 0, (byte) battery);
            case 0x01: // print start
                job.copies = 0;
                return frame(0x02, (byte) 1);
            case 0x03: // page start
                if (abnormal != 0) {
                    return frame(0xDB, (byte) abnormal);
                }
                if (paper != 0) {
                    return frame(0xDB, (byte) 2);
                }
                if (cover == 0) {
                    return frame(0xDB, (byte) 1);
                }
                job.rows = 0;
                job.widthBytes = 0;
                job.height = 0;
                job.lines.reset();
                return frame(0x04, (byte) 1);
            case 0x05: // page height
                job.height = ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
                return frame(0x06, (byte) 1);
            case 0x07: // page size: height, width, copies
                job.height = ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
                return frame(0x08, (byte) 1);
            case 0x09:
            case 0x0B:
            case 0x0D:
            case 0x0F:
                return frame(command + 1, (byte) 1);
            case 0x85: { // raster line: row(2), repeat, dots
                int repeat = Math.max(1, data[2] & 0xFF);
                int widthBytes = data.length - 3;
                if (job.widthBytes == 0) {
                    job.widthBytes = widthBytes;
                }
                for (int i = 0; i < repeat; i++) {
                    byte[] row = new byte[job.widthBytes];
                    System.arraycopy(data, 3, row, 0, Math.min(widthBytes, job.widthBytes));
                    job.lines.write(row, 0, row.length);
                    job.rows++;
                    if (job.rows % 200 == 0) {
                        return frame(0xF4, (byte) 1);
                    }
                }
                return null;
            }
            case 0x84: { // blank lines: row(2), count
                int count = data[2] & 0xFF;
                int width = Math.max(job.widthBytes, 1);
                for (int i = 0; i < count; i++) {
                    job.lines.write(new byte[width], 0, width);
                    job.rows++;
                }
                return null;
            }
            case 0xE3: { // end page: keep it, report the copy printed
                int width = job.widthBytes * 8;
                byte[] rows = job.lines.toByteArray();
                boolean[] dots = new boolean[width * job.rows];
                for (int y = 0; y < job.rows; y++) {
                    for (int x = 0; x < width; x++) {
                        dots[y * width + x] = (rows[y * job.widthBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                    }
                }
                pages.add(new Page(width, job.rows, dots));
                job.copies++;
                return join(frame(0xF4, (byte) 1), frame(0xE0, (byte) (job.copies >> 8), (byte) job.copies));
            }
            case 0xF3: // end print
            case 0xF5: // cancel
                return frame(0xF4, (byte) 1);
            case 0xF0: // firmware request: main-board flag, version
                firmware.reset();
                lastFirmwareVersion = new String(data, 1, data.length - 1, StandardCharsets.US_ASCII);
                return frame(0xF1, (byte) 1);
            case 0xF2:
                firmware.write(data, 2, data.length - 2);
                return frame(0xF4, (byte) 1);
            case 0xF6: {
                byte[] file = firmware.toByteArray();
                CRC32 crc32 = new CRC32();
                crc32.update(file, 0, file.length);
                String crc = String.format(Locale.US, "%08X", crc32.getValue());
                boolean ok = crc.equalsIgnoreCase(new String(data, StandardCharsets.US_ASCII).trim());
                if (ok) {
                    lastFirmware = file;
                    softwareVersion = lastFirmwareVersion;
                }
                return frame(0xF7, (byte) (ok ? 1 : 0));
            }
            default:
                return frame(0xDD, (byte) 0);
        }
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] bytes = new byte[a.length + b.length];
        System.arraycopy(a, 0, bytes, 0, a.length);
        System.arraycopy(b, 0, bytes, a.length, b.length);
        return bytes;
    }

    // =====================================================================================
    // A byte pipe without thread ownership checks (java.io pipes fail once a reader thread ends)
    // =====================================================================================

    static class Pipe {
        private final java.util.ArrayDeque<Byte> bytes = new java.util.ArrayDeque<>();
        private boolean closed;
        Runnable onClose;

        InputStream input() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    synchronized (Pipe.this) {
                        while (bytes.isEmpty() && !closed) {
                            try {
                                Pipe.this.wait(100);
                            } catch (InterruptedException e) {
                                throw new IOException(e);
                            }
                        }
                        return bytes.isEmpty() ? -1 : bytes.poll() & 0xFF;
                    }
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    if (len == 0) {
                        return 0;
                    }
                    int first = read();
                    if (first < 0) {
                        return -1;
                    }
                    b[off] = (byte) first;
                    int n = 1;
                    synchronized (Pipe.this) {
                        while (n < len && !bytes.isEmpty()) {
                            b[off + n++] = bytes.poll();
                        }
                    }
                    return n;
                }

                @Override
                public int available() {
                    synchronized (Pipe.this) {
                        return bytes.size();
                    }
                }

                @Override
                public void close() {
                    Pipe.this.close();
                }
            };
        }

        OutputStream output() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    synchronized (Pipe.this) {
                        if (closed) {
                            throw new IOException("pipe closed");
                        }
                        for (int i = 0; i < len; i++) {
                            bytes.add(b[off + i]);
                        }
                        Pipe.this.notifyAll();
                    }
                }

                @Override
                public void close() {
                    Pipe.this.close();
                }
            };
        }

        void close() {
            Runnable action;
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
                notifyAll();
                action = onClose;
            }
            if (action != null) {
                action.run();
            }
        }
    }

    // ---- Robolectric shadows through reflection (Robolectric is on the class path only when the
    // app runs under it) ----

    private static Object shadow(Object instance) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the stand-in printer runs under Robolectric", e);
        }
    }

    private static void invoke(Object target, String method, Class<?>[] types, Object... args) {
        try {
            Method m = findMethod(target.getClass(), method, types);
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        return findField(target.getClass(), name).get(target);
    }

    private static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        findField(target.getClass(), name).set(target, value);
    }

    private static Object staticField(String className, String name) throws ReflectiveOperationException {
        return findField(Class.forName(className), name).get(null);
    }
}
