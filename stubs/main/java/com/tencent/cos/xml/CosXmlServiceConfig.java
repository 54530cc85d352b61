/*
 * Part of a small working replacement for the Tencent COS SDK (cloud object storage, not served here):
 * the service's region and protocol, which a local folder does not need.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
