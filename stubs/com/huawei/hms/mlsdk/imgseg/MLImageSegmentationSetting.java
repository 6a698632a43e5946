// Stand-in for Huawei ML Kit's segmentation settings (device ML service, not rebuilt).
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {
    public static class Factory {
        /**
         * Options are dropped; ML Kit keeps them.
         */
        public Factory setExact(boolean exact) {
            return this;
        }

        public Factory setAnalyzerType(int type) {
            return this;
        }

        public Factory setScene(int scene) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
