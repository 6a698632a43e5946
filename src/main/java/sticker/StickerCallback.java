package sticker;

/**
 * Listener the editor attaches to the sticker it focuses.
 */
public interface StickerCallback {
}
