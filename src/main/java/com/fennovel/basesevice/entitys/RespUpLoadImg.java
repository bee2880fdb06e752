package com.fennovel.basesevice.entitys;

/**
 * The upload reply's envelope, parsed by the caller from the raw body: result.fileUrl is where the
 * stored file is served.
 */
public class RespUpLoadImg {
    private UpLoadImg result;

    public UpLoadImg getResult() {
        return result;
    }

    public static class UpLoadImg {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
