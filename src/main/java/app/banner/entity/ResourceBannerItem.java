/*
 * Image-only banner slide that keeps a drawable resource id and a checked flag, and reports that
 * id, boxed as an Integer, as the slide's image source to the banner library.
 */
package app.banner.entity;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class ResourceBannerItem extends SimpleBannerInfo {

    private int imageRes;
    private boolean checked;

    public ResourceBannerItem(int imageRes, boolean checked) {
        this.imageRes = imageRes;
        this.checked = checked;
    }

    @Override
    public Object getXBannerUrl() {
        return getImageRes();
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
