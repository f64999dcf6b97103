/*
 * Holds one banner slide's title, subtitle, drawable resource id and checked flag as mutable
 * fields. It hands the resource id to the banner library as the slide's image source through
 * getXBannerUrl.
 */
package app.banner.entity;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class BannerItem extends SimpleBannerInfo {

    private String title;
    private String subtitle;
    private int imageRes;
    private boolean checked;

    public BannerItem(String title, String subtitle, int imageRes, boolean checked) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
        this.checked = checked;
    }

    /**
     * Returns the int resource id boxed as an Integer, so the banner library receives a resource
     * id rather than a URL string.
     */
    @Override
    public Object getXBannerUrl() {
        return getImageRes();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
