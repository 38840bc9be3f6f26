package classes;

public class Serverurl {
    public String cat_image = "http://cityportal.example/testing_area/dashboard/uploads/";
    public String other_image = "http://cityportal.example/testing_area/dashboard/uploads/files";
    public String domain_url;

    /**
     * Besides returning the endpoint, this stores it in domain_url, and callers read that field
     * afterwards.
     */
    public String url(String _folder, String _php_filename) {
    // first we get folder and then get the file name

        return domain_url = "http://cityportal.example/testing_area/only_city/" + _folder + "/" + _php_filename;
    }
}
