/*
 * A process-wide singleton that links Android MIDI hot-plug events to MusicDeviceAPI and keeps a
 * map from MIDI device id to client id. initMidiDevice must run first: it stores the map,
 * registers the native callbacks and the system device callback, pushes the map to MusicDeviceAPI
 * and calls createMidi. The native layer then reports connection and note events through
 * onMidiConnected and onNoteStatus. These are passed on to every registered listener, and the set
 * of connected device ids is kept current for getConnectedClient. releaseMidiDevice undoes the
 * registrations.
 */
package com.quanevan.music.controller;

import android.app.Activity;
import android.content.Context;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiDeviceStatus;
import android.media.midi.MidiManager;
import android.util.Log;

import com.quanevan.music.api.MusicDeviceAPI;
import com.quanevan.music.listener.MidiCallbackListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DeviceManager implements MidiCallbackListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DeviceManager m_instance = new DeviceManager();
    private Set<MidiCallbackListener> m_setMidiListener = new HashSet<MidiCallbackListener>();
    /**
     * Holds device ids whose latest onMidiConnected value was nonzero.
     */
    private Set<Integer> m_setConnectedDeviceId = new HashSet<Integer>();

    private void initMidiDeviceId(String clientKey) {
        MusicDeviceAPI.setDeviceMapperSaveName(clientKey);
        int i = 0;
        int len = m_mapDeviceToClient.size();
        // The map is flattened into key/value pairs, so {5→1, 7→2} becomes [5,1,7,2] with len 2;
        // the pair order follows the map's iteration order.
        int[] arMap = new int[len * 2];
        for (Map.Entry<Integer, Integer> item : m_mapDeviceToClient.entrySet()) {
            arMap[i++] = item.getKey();
            arMap[i++] = item.getValue();
        }

        MusicDeviceAPI.initMidiClientId(arMap, len);
    }

    private Context m_context;
    private Activity m_activity; //for midi connect
    private MidiManager m_midiManager;
    private MidiManager.DeviceCallback m_deviceCallback;


    /**
     * This is the caller's map stored by reference, so bindDevice and unbindDevice change that
     * same map. It stays null until initMidiDevice runs.
     */
    private Map<Integer, Integer> m_mapDeviceToClient;

    public void bindDevice(int midiClientId, int midiDeviceId) {
        m_mapDeviceToClient.put(midiDeviceId, midiClientId);
        MusicDeviceAPI.bindDevice(midiClientId, midiDeviceId);
    }



    //获取连接成功的 midi clientid 列表
    public ArrayList<Integer> getConnectedClient() {
        ArrayList<Integer> listConnectedClientId = new ArrayList<Integer>();
        for (Integer deviceid : m_setConnectedDeviceId) {
            Integer clientId = getDeviceToClient(deviceid);
            // Devices that are connected but were never bound are left out of the result.
            if(clientId != null) {
                listConnectedClientId.add(clientId);
            }
        }
        return listConnectedClientId;
    }


    //通过设备id获取 client id
    public Integer getDeviceToClient(int midiDeviceId) {
        if( ! m_mapDeviceToClient.containsKey(midiDeviceId)) {
            return null;
        }

        return m_mapDeviceToClient.get(midiDeviceId);
    }

    public void initMidiDevice(Context context, Map<Integer, Integer> mapIds, String clientKey) {
        m_context = context;
        // The context must be an Activity, or this cast throws ClassCastException; the Activity is
        // used to post hot-plug refreshes onto the UI thread.
        m_activity = (Activity)m_context;
        MusicDeviceAPI.setFuncMidiConnected(this);
        MusicDeviceAPI.setFuncNoteStatus(this);



        MidiManager midiManager = (MidiManager)m_context.getSystemService(Context.MIDI_SERVICE);
        // Drops any callback from an earlier init, so calling init again does not register a
        // second device callback.
        unregisterDeviceCallback();
        m_midiManager = midiManager;
        m_deviceCallback = new MidiManager.DeviceCallback() {

            @Override
            public void onDeviceAdded(MidiDeviceInfo midiDeviceInfo) {
                // Any device add or remove makes the native layer rescan every device rather than
                // handle the single device given.
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MusicDeviceAPI.refreshAllMidiDevice();
                        Log.d("Test", "add1" );
                    }
                });
            }

            @Override
            public void onDeviceRemoved(MidiDeviceInfo midiDeviceInfo) {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MusicDeviceAPI.refreshAllMidiDevice();
                        Log.d("Test", "remove1" );
                    }
                });
            }

            @Override
            public void onDeviceStatusChanged(MidiDeviceStatus midiDeviceStatus) {

            }
        };
        midiManager.registerDeviceCallback(m_deviceCallback, null);



        // The map must be assigned before initMidiDeviceId reads it, and createMidi runs only
        // after the mapping has been sent.
        m_mapDeviceToClient = mapIds;
        initMidiDeviceId(clientKey);
        MusicDeviceAPI.createMidi();
    }

    @Override
    public void onMidiConnected(int midiDeviceId, int connected) {
        // Listeners run before the connected set changes, so a listener that calls
        // getConnectedClient here sees the previous state.
        for (MidiCallbackListener listener : m_setMidiListener) {
            listener.onMidiConnected(midiDeviceId, connected);
        }
        if(connected != 0) {
            m_setConnectedDeviceId.add(midiDeviceId);
        } else {
            m_setConnectedDeviceId.remove(midiDeviceId);
        }
    }

    @Override
    public void onNoteStatus(long midiTime, int midiDeviceId, int connected, int note, int vel) {
        for (MidiCallbackListener listener : m_setMidiListener) {
            listener.onNoteStatus(midiTime, midiDeviceId, connected, note, vel);
        }
    }

    public void releaseMidiDevice() {
        MusicDeviceAPI.setFuncMidiConnected(null);
        MusicDeviceAPI.setFuncNoteStatus(null);
        // Only the listeners are cleared; the connected-id set and the device map keep their
        // contents.
        m_setMidiListener.clear();
        MusicDeviceAPI.releaseMidi();
        unregisterDeviceCallback();
        m_context = null;
        m_activity = null;
    }

    private void unregisterDeviceCallback() {
        if (m_midiManager != null && m_deviceCallback != null) {
            m_midiManager.unregisterDeviceCallback(m_deviceCallback);
        }
        m_deviceCallback = null;
        m_midiManager = null;
    }

    public void unbindDevice(int midiClientId) {

        int deviceId = -1;
        for (Map.Entry<Integer, Integer> item : m_mapDeviceToClient.entrySet()) {
            // If several devices map to the same client, only the last one iterated is removed
            // from the map.
            if(item.getValue() == midiClientId) {
                deviceId = item.getKey();
            }
        }
        if(deviceId != -1) {
            m_mapDeviceToClient.remove(deviceId);
        }

        // The native unbind runs even when no device was found for this client.
        MusicDeviceAPI.unbindDevice(midiClientId);


    }


    public static DeviceManager getInstance() {
        return m_instance;
    }

    public void addListener(MidiCallbackListener listener) {
        m_setMidiListener.add(listener);
    }

    public void removeListener(MidiCallbackListener listener) {
        m_setMidiListener.remove(listener);
    }
}
