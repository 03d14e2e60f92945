package com.quanevan.tyty.inst.app;

import android.content.Context;
import android.media.midi.IMidiDeviceOpenCallback;
import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDeviceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's MIDI keyboard (not a test): its MIDI service lists one plain keyboard (device 1, one
 * output port), which sends the keys played on it through each output port opened on it, as a
 * device does (a pipe per port, in the packets of Android's MIDI service).
 */
public final class MidiKeyboard {
    public static final int DEVICE_ID = 1;
    /** The keyboard's end of each output port opened on it, by the port's token. */
    private static final Map<IBinder, RandomAccessFile> ports = new ConcurrentHashMap<>();
    /**
     * The ends of the ports of a closed device: sent nothing more, and kept open (a port read to
     * its end closes its stream, which this JVM does not let Robolectric do).
     */
    private static final List<RandomAccessFile> letGo = new ArrayList<>();

    private MidiKeyboard() {
    }

    /** Plugs the keyboard in: the device's MIDI service lists it and opens it. */
    public static void install() {
        Bundle properties = new Bundle();
        properties.putString(MidiDeviceInfo.PROPERTY_NAME, "Keyboard");
        MidiDeviceInfo info = new MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, DEVICE_ID, 0, 1,
                new String[0], new String[]{"keys"}, properties, false, MidiDeviceInfo.PROTOCOL_UNKNOWN);
        IMidiDeviceServer server = service(IMidiDeviceServer.class, (name, args) -> {
            switch (name) {
                case "asBinder":
                    return new Binder();
                case "getDeviceInfo":
                    return info;
                case "openOutputPort":
                    return openPort((IBinder) args[0]);
                case "closePort":
                    letGo.add(ports.remove((IBinder) args[0]));
                    return null;
                default:
                    return null;
            }
        });
        org.robolectric.shadows.ShadowServiceManager.addBinderService(Context.MIDI_SERVICE, IMidiManager.class,
                service(IMidiManager.class, (name, args) -> {
                    if (name.startsWith("getDevices")) return new MidiDeviceInfo[]{info};
                    if (name.equals("openDevice")) ((IMidiDeviceOpenCallback) args[2]).onDeviceOpened(server, new Binder());
                    if (name.equals("closeDevice")) {
                        letGo.addAll(ports.values());
                        ports.clear();
                    }
                    return null;
                }));
    }

    /** Plays the key (a MIDI note): pressed, then let go. */
    public static void play(int note) {
        send(new byte[]{(byte) 0x90, (byte) note, 100, (byte) 0x80, (byte) note, 0});
    }

    /** A pipe whose reading end the port gets; the keyboard keeps its writing end. */
    private static java.io.FileDescriptor openPort(IBinder token) throws IOException, InterruptedException {
        File pipe = File.createTempFile("midi-port", "");
        pipe.delete();
        new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
        pipe.deleteOnExit();
        ports.put(token, new RandomAccessFile(pipe, "rw"));
        return new FileInputStream(pipe).getFD();
    }

    /** One packet of MIDI messages through each open port: type 1 (data), the bytes, the time. */
    private static void send(byte[] messages) {
        byte[] packet = new byte[1 + messages.length + 8];
        packet[0] = 1;
        System.arraycopy(messages, 0, packet, 1, messages.length);
        long time = System.nanoTime();
        for (int i = 0; i < 8; i++) packet[1 + messages.length + i] = (byte) (time >> (8 * i));
        for (RandomAccessFile end : ports.values()) {
            try {
                end.write(packet);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private interface Answer {
        Object answer(String method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T service(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(MidiKeyboard.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = answer.answer(method.getName(), args);
            return result == null && method.getReturnType() == boolean.class ? Boolean.FALSE : result;
        });
    }
}
