/*
 * Packs a string or a file stream into an in-memory ZIP archive holding one entry named "RPC",
 * then returns it as Base64 text. Each public overload builds the archive through a private
 * helper, then encodes it with Base64.DEFAULT, which wraps output lines.
 */
package com.meltavan.sb.utils;

import android.util.Base64;

import com.meltavan.sb.commons.Contants_Sys;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	
	public static String strDoZipB64(String strCData) throws IOException{
		byte[] data =  zipString(strCData);
		return new String(Base64.encode(data, Base64.DEFAULT));
	}
	
	public static String strDoZipB64(FileInputStream fis) throws IOException{
		byte[] data =  createZip(fis);
		return new String(Base64.encode(data, Base64.DEFAULT));
	}
	
	
	private static byte[] zipString(String src) throws IOException {
		// String bytes use the shared MOBILE_CHARSET rather than the platform default.
		byte[] data = src.getBytes(Contants_Sys.MOBILE_CHARSET);  

        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        ZipOutputStream zos = new ZipOutputStream(baos);  

        ZipEntry entry = new ZipEntry("RPC");  
        zos.putNextEntry(entry); 
        zos.write(data); 
        zos.closeEntry();

        zos.flush();  
        // Closing writes the ZIP central directory, so the bytes are read only after this.
        zos.close(); 
        baos.close(); 
        
        return baos.toByteArray();
	}
	
	private static void createZip(FileInputStream fis, FileOutputStream fos) throws IOException{
        ZipOutputStream zos = new ZipOutputStream(fos);  

        ZipEntry entry = new ZipEntry("RPC");  
        zos.putNextEntry(entry);  

        byte buffer[] = new byte[1024];  
        int len = 0;  
        // Only len bytes of each chunk are copied, so a short final read adds no stale bytes.
        while (-1 != (len = fis.read(buffer))) {  
            zos.write(buffer, 0, len);  
        }  
        fis.close();  

        zos.flush();  
        zos.close(); 
	}

	private static byte[] createZip(FileInputStream fis) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        ZipOutputStream zos = new ZipOutputStream(baos);  

        ZipEntry entry = new ZipEntry("RPC");  
        zos.putNextEntry(entry);  

        byte buffer[] = new byte[1024];  
        int len = 0;  
        while (-1 != (len = fis.read(buffer))) {  
            zos.write(buffer, 0, len);  
        }  
        // The caller's stream is closed here and cannot be reused afterwards.
        fis.close();  

        zos.closeEntry(); 
        zos.flush();  
        zos.close(); 
        baos.close(); 
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data.
        return baos.toByteArray();
	}
}
