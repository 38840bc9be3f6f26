/*
 * Holds one image as either an int drawable resource id or a string; the two fields are
 * independent and default to 0 and null.
 */
package classes;

public class ImageModel {

    private int image_drawable;
    private String image_dynamic;

    public int getImage_drawable() {
        return image_drawable;
    }

    public void setImage_drawable(int image_drawable) {
        this.image_drawable = image_drawable;
    }


    public String getImage_dynamic() {
        return image_dynamic;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

}
