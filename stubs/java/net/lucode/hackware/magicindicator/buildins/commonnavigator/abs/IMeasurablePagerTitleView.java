// Stand-in for MagicIndicator 1.5: a title view that reports where its content (e.g. text) sits, so
// indicators can size themselves to it. Left/right are in the title container's coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
