package com.quanevan.music.listener;

/** Events of the MIDI devices: a device connected or gone, and each note played on one. */
public interface MidiCallbackListener
{
    public void onMidiConnected(int midiDeviceId, int connected);
    public void onNoteStatus(long midiTime, int midiDeviceId, int connected, int note, int vel);
}
