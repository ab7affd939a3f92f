// Stand-in for the VAST kit: what a VAST document says: the picked media file and the ad parameters.
package org.nexage.sourcekit.vast.model;

public class VASTModel {
    private final String mediaFileUrl;
    private final String mediaFileType;
    private final String adParameters;

    public VASTModel(String mediaFileUrl, String mediaFileType, String adParameters) {
        this.mediaFileUrl = mediaFileUrl;
        this.mediaFileType = mediaFileType;
        this.adParameters = adParameters;
    }

    public String getPickedMediaFileURL() {
        return mediaFileUrl;
    }

    public String getPickedMediaFileType() {
        return mediaFileType;
    }

    public String getAdParameterms() {
        return adParameters;
    }
}
