/*
 * Setup action that fetches license text from a license server and saves it in the chosen folder.
 * run first validates the request fields. It then builds a query URL whose parameters differ
 * between a trial request (no product key) and an activation with a key. download fetches the
 * response, and the text is written as edition + ".lic" only when it starts with REGEDIT4.
 */
package GarsaTra;

final class LicenseActivator implements SetupAction {

  @Override
  public String getName() {
     return null;
  }


  @Override
  public void run(SetupRequest requests)
      throws ScriptLoadException {
    String firstName = requests.get("Name");
    String email = requests.get("Email");
    String key = requests.get("ProductKey");
    String outDir = requests.get("FileLocation");

    // Without a product key a trial is requested, and a trial needs both Name and Email; with a
    // key, both are optional.
    boolean licensekeyIsNeeded = false;
    if(Utils.isEmpty( key)) {
      licensekeyIsNeeded = true;
      if( Utils.isEmpty( firstName )) {
        throw SetupErrors.create("",
                    "The \'Name\' is required.", new Object[0]);
      }
      if( Utils.isEmpty( email )) {
          throw SetupErrors.create("",
                      "The \'Email\' is required.", new Object[0]);
      }
    }

    // check the output folder
    if( Utils.isEmpty( outDir )) {
        throw SetupErrors.create("",
                    "The \'FileLocation\' is required.", new Object[0]);
    }

    // The checks run in order, so a missing location is reported before a location that is not a
    // directory.
    if( ! Utils.exists( outDir )) {
        throw SetupErrors.create("",
                    "The location doesn\'t exist. \'{0}\'",
                    new Object[] { outDir });
    }

    if( ! Utils.isDirectory( outDir )) {
        throw SetupErrors.create("",
                    "The FileLocation should be a directory name.", new Object[0]);
    }

    String product = BuildInfo.PRODUCT;
    String buildId = BuildInfo.BUILD;
    String edition = BuildInfo.EDITION;
    String lang = BuildInfo.getSetting("Lang");
    String serverName = "lic.vendor.example";
    // Empty or "en" keeps the bare server name; any other language appends it as a path segment,
    // e.g. "de" adds "/de".
    if( !Utils.isEmpty( lang ) && !Utils.equalsIgnoreCase( "en", lang ) ) {
      serverName += "/" + lang;
    }

    String licenseExpr = licensekeyIsNeeded ? "trial license" : "license";

    // request the license from the license server
    String sysId = NodeInfo.getNodeId();
    StringBuilder licRequest = new StringBuilder();
    // The fixed parameters come first, followed by the trial-specific or key-specific ones, then
    // the optional contact details.
    licRequest.append("https://").append( serverName )
              .append("/lic/")
        .append( "?prod=" ).append( product )
        .append("&nodeid=").append(sysId)
        .append("&bld=").append( buildId )
        .append("&c=").append( "1" )
        .append( "&setup=").append( "true" );

    if( licensekeyIsNeeded) {
      licRequest.append("&a=").append("itrial");
      licRequest.append("&exp=").append("0");
    } else {
      licRequest.append("&sno=").append( key );
      licRequest.append("&rtk=").append( "true" );
      licRequest.append("&a=").append("xset");
    }


    // Contact details are sent only as a pair, so with a key a lone Name or Email is dropped.
    if( !Utils.isEmpty( firstName ) && !Utils.isEmpty( email ) ) {
     licRequest.append( "&name=" ).append( firstName );
     licRequest.append( "&email=" ).append( email );
     licRequest.append( "&canemail=0" );
    }

    String text = download( licRequest.toString(), licenseExpr );
    // Any response not starting with REGEDIT4 is rejected with its text in the message, and no
    // file is written.
    if( !text.startsWith( "REGEDIT4" ) ) {
      throw SetupErrors.create("",
                    "Invalid {0} data: {1}",
                  new Object[] {licenseExpr, text });
    }


    // write the license text to the lic file
    String licFileName = Utils.combinePath(outDir, edition + ".lic");
    try {
      FileUtil.writeText(Encodings.DEFAULT, text, licFileName, 2, false);
    } catch (Exception e) {
      // Write failures become a setup error that carries the error message and the original
      // exception.
      throw SetupErrors.create(
          "",
          "Unable to write {0} file: {1}",  new Object[] {licenseExpr, Utils.errorMessage(e), e});
    }
  }

  /**
   * Issues a GET on the URL with redirects followed and an x-skip-download header, then returns
   * the response as text. Any exception thrown while configuring or sending the request becomes a
   * setup error naming the license kind.
   */
  private String download( String url, String licenseExpr) throws ScriptLoadException {
    String text = null ;
    HttpRequester http = new HttpRequester(null, this);
    try
    {
       http.config( "EncodeURL=true" );
       http.setTransferMode( 1 );
       http.addHeader("x-skip-download: true");
       http.setFollowRedirects(true);
       String useManagedSecurity = http.config("UseManagedSecurityAPI");
       boolean doc = Utils.toBoolean(useManagedSecurity, false);
       // The SSL provider is changed only when UseManagedSecurityAPI reads as false or is absent,
       // since false is the fallback.
       if (!doc)
       {
          http.setSslProvider(1);
       }
       http.get(url.toString());
    }
    catch (Exception e)
    {
      throw SetupErrors.create(
          "",
          "Unable to download {0} file: {1}", new Object[] {licenseExpr, Utils.errorMessage(e), e});
    }
    // The response is read outside the try block, so failures here are not wrapped in a setup
    // error.
    text = Utils.asText(http.getResponse());
    return text;
  }
}
