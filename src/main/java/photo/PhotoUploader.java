package photo;

/** The photo editor's side of an avatar change: who is told once the new photo is the user's. */
public final class PhotoUploader {
    private PhotoUploader() {
    }

    /** Told once a new photo has been uploaded and set as the user's avatar. */
    public interface UploadListener {
        void onUploaded();
    }
}
