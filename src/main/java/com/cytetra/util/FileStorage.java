/*
 * Reads and writes files on external storage, checks whether the card is mounted and how much
 * space is free, and downloads files into folders under the storage root. The static text helpers
 * build their own paths under a healthcare folder and report failure through return strings or
 * null. The instance methods instead prefix caller-given relative paths with basePath. They join
 * the parts without adding a separator, so folder arguments must end with one. saveStream and
 * createFile both call createDir first, which also drops a .nomedia marker. The two download
 * methods skip the network whenever the target file already exists.
 */
package com.cytetra.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.cytetra.download.FileDownloader;
import com.cytetra.download.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FileStorage {
	/**
	 * Root of external storage with a trailing separator, prefixed to every instance-method path;
	 * e.g. savePath "healthcare/photo/" and name "a.jpg" give <root>/healthcare/photo/a.jpg.
	 */
	private String basePath = Environment.getExternalStorageDirectory()+File.separator;
	/**
	 * Relative action path passed to StringUtils.buildUrl; downloadFile posts to it to learn which
	 * server folder holds a file.
	 */
	private String fileFolderUrl = "mobile/getFileFolder.action";
	
	/**
	 * 保存字符串到本地文件之中	
	 * dir   目录，null 则为healthcare
	 * filename  保存的文件路径，include filename
	 * text  内容
	 * 返回值 success , faile 
	 */
	public static String saveTextFile(Context context,String dir,String filename, String text) {

		// The space check runs before any folder is made, so a missing card or under 10 KB free
		// returns the literal "faile" without touching disk.
		if(!hasFreeSpace(context)) return "faile";
		if(dir != null){
			// A non-null dir becomes a subfolder of healthcare, e.g. "cache" gives
			// <root>/healthcare/cache/; null writes straight into healthcare.
			dir = Environment.getExternalStorageDirectory()+"/healthcare/"+dir+File.separator;
		}else{
			dir = Environment.getExternalStorageDirectory()+"/healthcare/";
		}
		FileOutputStream fos = null;

		try {
			// 目录不存在，创建之
			File fileDir = new File(dir);
			if (!fileDir.exists())
				fileDir.mkdirs();
			// 在SD卡上创建文件
			File file = new File(fileDir, filename);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return "IOException "+e.toString();
				}
			}
			// 写入文件数据
			fos = new FileOutputStream(file);
			// getBytes uses the platform default charset, the same one readTextFile's
			// InputStreamReader decodes with.
			fos.write(text.getBytes());
			return "success";
		} catch (FileNotFoundException e) {
			return "FileNotFoundException "+e.toString();
		} catch (IOException e) {
			return "IOException "+e.toString();
		} finally{
			if(fos != null){
				try{
				fos.flush();
				fos.close();
				}catch(Exception e){
					return "IOException "+e.toString();
				}
			}
		}
	}

	/**
	 * 从本地将文件读取成字符串
	 * dir   目录，继续路径就行(healthcare/目录)
	 * filename  读取的文件名
	 */

	public static StringBuffer readTextFile(Context context,String dir,String filename) {
		
		StringBuffer sb = new StringBuffer();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			FileInputStream fis = null;
			BufferedReader reader = null;
			try{
				
				String path;
				if(dir != null){
					path = Environment.getExternalStorageDirectory()+"/healthcare/"+dir+File.separator+filename;
				}else{
					path = Environment.getExternalStorageDirectory()+"/healthcare/"+filename;
				}
				// 目录或者文件不存在，返回空
				File file = new File(path);
				// A missing file yields an empty buffer, whereas a read error or an unmounted card
				// yields null.
				if (!file.exists()) {
					return sb;
				}

				fis = new FileInputStream(file);
				reader = new BufferedReader(new InputStreamReader(fis));
				String line = "";
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators and none are put back, so a file holding
					// "a\nb" comes back as "ab".
					sb.append(line);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out.println("读取文件时出错：" + e.toString());
				sb = null;
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("读取文件时出错：" + e.toString());
				sb = null;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return sb;
		}
		return null;
		
	}
	// 判断是否存在SD卡
	public static boolean isSdCardMounted() {
		return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}
	// 判断SD卡内存空间是否充足
	public static boolean hasFreeSpace(Context context){
		boolean hasSpace = false;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File sdcardDir = Environment.getExternalStorageDirectory();  
	        StatFs sf = new StatFs(sdcardDir.getPath());  
	        long blockSize = sf.getBlockSize();  
	        long availCount = sf.getAvailableBlocks();  
	        // Free bytes are converted to kilobytes; e.g. 4096-byte blocks with 2 free give 8 KB,
	        // under the 10 KB floor, so the result is false. An unmounted card also gives false.
	        float availSize = (availCount*blockSize)/1024f;
	        if(!(availSize < 10)){
	        	hasSpace = true;
	        }
		}
        return hasSpace;
	}
	
	// 根据文件地址获取文件名
	public static String getFileName(String filePath){
		String fileName = null;
		// Takes the text after the last slash, e.g. "img/a/b.jpg" gives "b.jpg"; null input or a
		// path with no slash gives null, not the whole string.
		if(filePath != null && filePath.lastIndexOf("/") != -1){
			fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		}
		return fileName;
	}
	
	/**
	 * 保存流到文件
	 * @param inputStream 流
	 * @param saveFilePath 保存文件的modelPath路径
	 * @param saveFileName 保存文件的文件名
	 * @return
	 */
	public File saveStream(InputStream inputStream, String saveFilePath, String saveFileName) {
		// With no mounted card this returns null before the try, so inputStream is neither read
		// nor closed.
		if (!FileStorage.isSdCardMounted()) {
			return null;
		}
		createDir(saveFilePath);
		File file = null;
		FileOutputStream fileOutputStream = null;
		try {
			file = createFile(saveFilePath, saveFileName);
			fileOutputStream = new FileOutputStream(file);
			// Copies in 10 KB chunks, writing only byteread bytes so the last partial chunk adds
			// no stale data.
			byte[] buff = new byte[10 * 1024];
			int byteread = 0;
			while ((byteread = inputStream.read(buff)) != -1) {
				fileOutputStream.write(buff, 0, byteread);
			}
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy deletes the partial file but still returns the same File object, whose
			// exists() is then false; only a failure inside createFile returns null.
			if(file != null && file.exists()){
				file.delete();
			}
			return file;
		}finally{
			try {
				if(fileOutputStream != null){
					fileOutputStream.close();
				}
				if(inputStream != null){
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * 根据路径产生文件
	 * @param savePath 保存文件的modelPath路径
	 * @param saveFileName 保存文件的文件名
	 * @return
	 * @throws IOException
	 */
	public File createFile(String savePath, String saveFileName)throws IOException {
		createDir(savePath);
		System.out.println();
		// The parts are concatenated as they are, so savePath needs a trailing separator. An
		// existing file is deleted and recreated empty.
		File file = new File(basePath + savePath+ saveFileName);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		return file;
	}
	
	/**
	 * 下載文件到上传modelPath
	 * @param filePath 文件路径,不包含文件名
	 * @param fileName 文件名称
	 * @param webFolderPath web服务器地址
	 * @return
	 */
	public File downloadFile(String filePath, String fileName, String webFolderPath){
		File file = new File(basePath + filePath + fileName);
		if(!file.exists()){
			try {
				String webSiteUrl = null;
				Map<String, String> params = new HashMap<String, String>();
				// fileName must contain a dot: "abc.jpg" sends md5Name "abc", while a name without
				// one makes substring throw, which the catch turns into null.
				params.put("md5Name", fileName.substring(0,fileName.lastIndexOf(".")));
				// The server's reply is used as the folder URL, and the file URL is that reply
				// plus "/" plus fileName.
				webSiteUrl = HttpUtil.post(StringUtils.buildUrl(fileFolderUrl), params);
				// A return of 0 from saveUrlToFile counts as success; any other value or an
				// exception yields null.
				if(new FileDownloader().saveUrlToFile(StringUtils.buildUrl(webSiteUrl + "/" + fileName),filePath,fileName) == 0){	
					file = new File(basePath + filePath + fileName);
				}else{
					file = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				file = null;
			}
		}
		return file;
	}
	
	/**
	 * 生成目录
	 * @param savePath 文件保存的modelPath路径
	 */
	public boolean createDir(String savePath) {
		boolean createResult = false;
		File file = new File(basePath + savePath);
		// A new folder returns the mkdirs result; an existing one counts as success.
		if (!file.exists()) {
			createResult = file.mkdirs();
		}else{
			createResult = true;
		}
		try{
			// A .nomedia file keeps Android's media scanner from indexing the folder. A failure to
			// create it is only logged and does not change the returned result.
			file = new File(basePath + savePath + File.separator + ".nomedia");
			if(!file.exists()){
				file.createNewFile();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		
		return createResult;
	}

	/**
	 * 获取文件
	 * @param filename 文件名称
	 * @return
	 */
	public File getExistingFile(String filename) {
		// filename is relative to the storage root and may include folders; a path that does not
		// exist gives null.
		File file = new File(basePath + filename);
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	/**
	 * 下載文件到上传modelPath
	 * @param filePath 文件路径
	 * @param fileName 文件名称
	 * @param webFolderPath web服务器地址
	 * @return
	 */
	public File downloadFileFromUrl(String filePath, String fileName,String webFolderPath) {
		File file = new File(basePath + filePath + fileName);
		if (!file.exists()) {
			try {
				// webFolderPath is used directly as the full source URL, with no server lookup as
				// in downloadFile.
				if (new FileDownloader().saveUrlToFile(webFolderPath,filePath, fileName) == 0) {
					file = new File(basePath + filePath + fileName);
				}else{
					file = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				file = null;
			}
		}
		return file;
	}
	
	/**
	 * 获取设备外部存储空间字节数
	 * @return
	 */
	public synchronized Long getAvailableSize() {
		Long sdCardAvailableSize = 0l;
		if (FileStorage.isSdCardMounted()) {
			File path = Environment.getExternalStorageDirectory(); 
	        StatFs stat = new StatFs(path.getPath()); 
	        long blockSize = stat.getBlockSize(); 
	        long availableBlocks = stat.getAvailableBlocks(); 
			// Block size times free blocks gives bytes; e.g. 4096 × 1000 = 4,096,000 bytes, logged
			// as 3 M because the integer divisions truncate. An unmounted card leaves 0.
			sdCardAvailableSize = blockSize*availableBlocks;
			System.out.println("内存卡的剩余空间为："+sdCardAvailableSize/1024/1024+"M");
		}
		return sdCardAvailableSize;
	}
	
	/**
	 * 根据文件名删除文件
	 * @param fileName
	 */
	public void deleteMediaFile(String fileName){
		if (FileStorage.isSdCardMounted()) {
			String filePath;
			// Names ending in amr map to healthcare/sound, all others to healthcare/photo; e.g.
			// "v1.amr" resolves to <root>/healthcare/sound/v1.amr. A missing file or an unmounted
			// card does nothing.
			if(fileName.endsWith("amr")){
				filePath = basePath + "healthcare"+File.separator+"sound"+File.separator+fileName;
			}else{
				filePath = basePath + "healthcare"+File.separator+"photo"+File.separator+fileName;
			}
			File file = new File(filePath);
			if(file.exists()){
				if(file.delete()){
					System.out.println("文件删除成功！");
				}
			}
		}
	}
	
	
}
