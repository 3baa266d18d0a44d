package world.media.convert.video.crystalrangeseekbar.interfaces;

/**
 * Told the chosen range when a thumb of a CrystalRangeSeekbar is let go.
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
