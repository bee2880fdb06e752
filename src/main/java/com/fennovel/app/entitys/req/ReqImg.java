/*
 * Builds a request holding a device imei and one comma-separated string of epoch-millisecond times
 * parsed from VideoRecord file names.
 */
package com.fennovel.app.entitys.req;

import com.fennovel.app.entitys.bean.VideoRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public  class ReqImg {
    private String imei;
    private String timeStamps;


    public ReqImg(String imei,List<VideoRecord> imgList){
        this.imei = imei;
        this.timeStamps = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss", Locale.CHINA);
        for (VideoRecord videoRecord : imgList) {
            try {
                // A name that fails to parse is logged and skipped, so the string can hold fewer
                // stamps than imgList has records.
                long timestamp = sdf.parse(videoRecord.getFileName()).getTime();
                this.timeStamps += timestamp+",";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // drop the trailing comma
        if (imgList.size()>0 && this.timeStamps.length()>0){
            // Example: stamps 1000 and 2000 build "1000,2000," and end as "1000,2000"; if none
            // parsed, the length check leaves the empty string untouched.
            this.timeStamps = this.timeStamps.substring(0,this.timeStamps.length()-1);
        }
    }
}
