package selector;

/** The image selector's presenter; the screen does its own scanning and picking. */
public class ImagePresenter {
}
