package com.cytetra.download;

import android.os.Handler;
import android.os.Message;

import com.cytetra.util.FileStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * This class is used to download resources from network to your device simply.
 */
public class FileDownloader {
	private URL url;

	/**
	 * Get InputStream from the url.
	 * @param urlStr
	 * @return	InputStream
	 * @throws IOException
	 */
	private InputStream openStream(String urlStr) throws IOException{
		url = new URL(urlStr);
		HttpURLConnection huc = (HttpURLConnection)url.openConnection();
		huc.setConnectTimeout(10000);
		huc.setReadTimeout(10000);
		huc.setDoInput(true);
		return huc.getInputStream();
	}

	
	/**
	 * 直接从网络上下载文件到手机上。
	 * @param downloadUrl
	 * @param saveFilePath
	 * @param handler
	 * @return	是否下载成功
	 */
	public static boolean downloadFile(String downloadUrl, String saveFilePath, Handler handler){
		// A null or empty URL returns false without any message to the handler.
		if(downloadUrl==null || "".equals(downloadUrl)){
			return false;
		}
		
		FileOutputStream fileOS = null;
		BufferedInputStream bis = null;
		HttpURLConnection huc = null;
		// 10 KB read buffer.
		byte[] buffer = new byte[1024*10];	// 每次读取10KB的缓冲区
		try {
			URL url = new URL(downloadUrl);
			huc = (HttpURLConnection) url.openConnection();
			huc.setConnectTimeout(10000);
			huc.setReadTimeout(10000);
			huc.setDoInput(true);
			huc.connect();
			// May be -1 when the server sends no length; the space check then passes, progress
			// shows 0% and done is signalled once the stream ends.
			int sizeOfFile = huc.getContentLength();

			//检测sdcard容量，如果不足，就通知handler并返回。
			FileStorage fs = new FileStorage();
			long sizeOfSDCard = fs.getAvailableSize();
			if(sizeOfFile>sizeOfSDCard){
				System.out.println("sdcard 容量不足了，无法下载文件。");
				huc.disconnect();
				// What 4 means not enough space. Other codes: 1 progress, 2 done, 3 error with the
				// text in obj.
				handler.sendEmptyMessage(4);
				return false;
			}
			
			bis = new BufferedInputStream(huc.getInputStream());
			int sumOfBytes = 0;
			int bytesRead = 0;
			//Get file name - begin
			int indexOfSeparator = downloadUrl.lastIndexOf("/");
			// This return leaves through finally, which closes the stream and disconnects.
			if(indexOfSeparator==-1){
				return false;
			}
            // The file name is everything after the last slash, including any query string.
            String fileName = downloadUrl.substring(indexOfSeparator+1).trim();
			//Get file name - end

			//Create file - begin
			File saveFile = new File(saveFilePath);
			if(!saveFile.exists())
				saveFile.mkdirs();
			saveFile = new File(saveFile, fileName);
			if(!saveFile.exists())
				saveFile.createNewFile();
			// An existing file of the same name is overwritten.
			fileOS = new FileOutputStream(saveFile);
			//Create file - end

			while((bytesRead=bis.read(buffer))!=-1){
				fileOS.write(buffer, 0, bytesRead);
				sumOfBytes += bytesRead;
				// Computed in double so sumOfBytes*100 cannot overflow int, e.g. 5120 of 20480
				// bytes gives 25.
				int percentage = sizeOfFile > 0 ? (int) (sumOfBytes*100.0/sizeOfFile) : 0;
				// With a known length, done is signalled only when the byte count equals it exactly;
				// the loop may still send progress messages if the lengths differ.
				if(sumOfBytes==sizeOfFile){
					Message m = handler.obtainMessage();
					m.what = 2; //下载完成
					m.arg1 = percentage;
					handler.sendMessage(m);
					System.out.println("下载完成");
				}
				else{
					Message m = handler.obtainMessage();
					m.what = 1;
					m.arg1 = percentage;
					handler.sendMessage(m);
				}
			}
			if(sizeOfFile<0){
				handler.sendEmptyMessage(2); //下载完成
			}
		} catch (Exception e) {
			// Any failure, including a bad URL or a write error, is reported as what 3 with the
			// exception text.
			Message m = handler.obtainMessage();
			m.obj = e.toString();
			m.what = 3;
			handler.sendMessage(m);
			
			return false;
		}finally{
			System.out.println("总是执行finally语句，来关闭流。");
			try{
				if(fileOS!=null)
					fileOS.close();
				if(bis!=null)
					bis.close();
			} catch (IOException e) {
				// A close failure also sends what 3, yet the method can still return true.
				Message m = handler.obtainMessage();
				m.obj = "关闭操作流时出现异常："+e.toString();
				m.what = 3;
				handler.sendMessage(m);
			}
			if(huc!=null)
				huc.disconnect();
		}

		return true;
	}

	/**
	 * Save stream to file.
	 * @param urlStr
	 * @param fileDir
	 * @param fileName
	 * @return	0:success, -1:fail
	 */
	public int saveUrlToFile(String urlStr, String fileDir, String fileName){
		// Returns 0 only when saveStream gives a non-null result; IO errors give -1.
		int ret = -1;
		FileStorage fs = new FileStorage();
		InputStream is = null;
		try {
			is = openStream(urlStr);
			File saved = fs.saveStream(is, fileDir, fileName);	// if success
			if(saved!=null)
				ret = 0;
		} catch (IOException e) {
			ret = -1;
			e.printStackTrace();
		}

		return ret;
	}
}
