package com.seldero.urms.android.type;

public class UrmsConfig {
    /**
     * CG Partner API Server
     */
    public String cgpApiUrl;

    /**
     * Marlin Server
     */
    public String marlinApiUrl;

  /**
   * Marlin Service ID
   */
  public String marlinServiceID;

  /*
   * using ssl flag for Marlin Server
   */
    public boolean marlinUseSSL;
  
  public UrmsConfig(){}

  public UrmsConfig(String cgpApiUrl, String marlinApiUrl, String marlinServiceID, boolean useSSL){
    this.cgpApiUrl = cgpApiUrl;
    this.marlinApiUrl = marlinApiUrl;
    this.marlinServiceID = marlinServiceID;
    this.marlinUseSSL = useSSL;
  }
}
