/*
 * Uploads each named photo, or .amr sound file, from healthcare/photo or healthcare/sound on
 * external storage, one file at a time on the calling thread. Failures are reported to a Handler
 * as message codes.
 */
package com.cytetra.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.cytetra.download.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageUploader {
	/**
	 * Both paths are built once, when the class loads, from the external storage directory.
	 */
	public static String tempImagePath = Environment.getExternalStorageDirectory() + File.separator + "temp.jpeg";
    public static String healthcareDir = Environment.getExternalStorageDirectory() + File.separator + "healthcare" + File.separator;
    private String uploadUrl = "mobile/upload.action";
    
	public void uploadPhotos(Handler handler,ArrayList imgList){
		FileStorage manager = new FileStorage();
        for(int i = 0; i < imgList.size(); i++){
        	String photoName = (String)imgList.get(i);
        	
        	String fileType = "photo";
        	// Names ending in .amr are read from the sound folder and sent with fileType sound.
        	if(photoName.endsWith(".amr")){
        		fileType = "sound";
        	}
        	
        	File file = manager.getExistingFile("healthcare" + File.separator + fileType + File.separator + photoName);
        	if(file==null){
        		// A missing file sends 1008 and stops the loop, so later names are not uploaded.
        		handler.sendEmptyMessage(1008);
        		break;
        	}
        	Map params = new HashMap();
        	params.put("fileType", fileType);
        	params.put("imageFileName", photoName);
        	// An empty file is skipped without any message.
        	if(file!=null&&file.exists()&&file.length()>0){
        		try{
        			// A false return and any exception are both reported as 1003, and the loop
        			// goes on to the next name.
        			if(!HttpUtil.uploadFile(StringUtils.buildUrl(uploadUrl), params, file, "image",handler))
        				handler.sendEmptyMessage(1003);
        		}catch (Exception e) {
        			Message msg =handler.obtainMessage();
        			msg.what = 1003;
        			handler.sendMessage(msg);
        			e.printStackTrace();
				}
        	}
        }
	}
}
