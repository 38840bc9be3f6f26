/*
 * Mutable data holder for one list row, with separate field groups for a category, subcategory,
 * business, below-category and designation. A screen fills only the group it needs, and the other
 * fields stay null, or 0 for viewType. Below_Categry, for example, sets viewType to 1 and the
 * three below-category fields for each row it parses. Every accessor reads or writes exactly one
 * field, with no checks or conversion.
 */
package classes;

public class Beanclass {
    /**
     * Reached through two accessor pairs, getUrl/setUrl and getCatUrl/setCatUrl, so a value
     * written by either setter is returned by both getters.
     */
    private  String catUrl;
    private String catName;
    private String catId;
    private  String catDesc;
    /**
     * Defaults to 0 until set; Below_Categry sets 1 on every row it builds, so code reading it can
     * tell those rows apart from ones left at the default.
     */
    private int viewType;
    private String subcatId;
    private String subcatName;
    private String subcatTagline;
    private String subcatImage;

    private String businessName;
    private String businessImage;
    /**
     * Kept as the raw string; nothing here parses it into a number.
     */
    private String businessRating;
    private String businessId;
    private String businessDesc;

    // for the below category
    private String belowcatImage;
    private String belowcatId;
    private String belowcatName;
    private String belowStatus;

    // for the designations
    private String desigName;
    private String desigId;
    private String desigImage;
    private String desigDesc;


    public String getUrl() {
        return catUrl;
    }

    public void setUrl(String url) {
        this.catUrl = url;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * Returns the category description, catDesc, which is a different field from businessDesc and
     * desigDesc.
     */
    public String getDesc() {
        return catDesc;
    }

    public void setDesc(String desc) {
        this.catDesc = desc;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getSubcatId() {
        return subcatId;
    }

    public void setSubcatId(String subcatId) {
        this.subcatId = subcatId;
    }

    public String getSubcatName() {
        return subcatName;
    }

    public void setSubcatName(String subcatName) {
        this.subcatName = subcatName;
    }

    public String getSubcatTagline() {
        return subcatTagline;
    }

    public void setSubcatTagline(String subcatTagline) {
        this.subcatTagline = subcatTagline;
    }

    public String getSubcatImage() {
        return subcatImage;
    }


    /**
     * Stored as given with no parsing; a null or any string is accepted.
     */
    public void setBelowStatus(String belowstatus){

        this.belowStatus = belowstatus;
    }
    public String getBelowStatus()
    {
        return belowStatus;
    }
    public void setSubcatImage(String subcatImage) {
        this.subcatImage = subcatImage;
    }

    public String getCatUrl() {
        return this.catUrl;
    }


    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    public void setBusinessImage(String businessImage) {
        this.businessImage = businessImage;
    }

    public String getBusinessRating() {
        return businessRating;
    }

    public void setBusinessRating(String businessRating) {
        this.businessRating = businessRating;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String bid) {
        this.businessId = bid;
    }

    public String getBusinessDesc() {
        return businessDesc;
    }

    /**
     * Writes businessDesc only, so it does not change what getDesc returns.
     */
    public void setBusinessDesc(String desc) {
        this.businessDesc = desc;
    }

    public void setBelowcatId(String belowcat_id) {
        this.belowcatId = belowcat_id;
    }
    public String getBelowcatId()
    {
        return belowcatId;
    }
    public void setBelowcatName(String belowcat_name) {

        this.belowcatName = belowcat_name;
    }
    public String getBelowcatName()
    {
        return  belowcatName;
    }

    /**
     * Below_Categry passes the upload base address with the server's file name appended, so the
     * stored value is already a full image URL rather than a bare file name.
     */
    public void setBelowcatImage(String belowcat_image) {

        this.belowcatImage = belowcat_image;
    }
    public String getBelowcatImage()
    {
        return belowcatImage;
    }

    // designs

    public void setDesigId(String id)
    {
        this.desigId = id;
    }
    public String getDesigId()
    {
        return desigId;
    }

    public void setDesigName(String desigName)
    {
        this.desigName = desigName;
    }

    public String getDesigName()
    {
        return desigName;
    }

    public void setDesigImage(String image)
    {
        this.desigImage = image;
    }

    public String getDesigImage()
    {
        return desigImage;
    }

    public  void setDesigDesc(String desc)
    {
        this.desigDesc = desc;
    }

    public String getDesigDesc()
    {
        return desigDesc;
    }


}
