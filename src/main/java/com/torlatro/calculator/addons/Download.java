package com.torlatro.calculator.addons;

import com.torlatro.calculator.library.storage.FileManagement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * stores the download infomation for a document/application
 *
 */
public class Download {
	/**
	 * Defaults mean nothing is available, so every check returns false until these fields are set.
	 */
	private boolean downloadFileAvaliable = false;
	private long downloadFileSize = 0;
	private String downloadFileCode = "";
	
	private boolean downloadZipAvaliable = false;
	private long downloadZipSize = 0;
	private String downloadZipCode = "";

	public Download(XmlPullParser parser) throws XmlPullParserException, IOException {
		
	}
	
	protected String getFileURI() {
		// The code is appended as the id parameter as is, without URL encoding.
		return "https://docs.google.com/uc?export=download&confirm="+
				"no_antivirus&id="+downloadFileCode;
	}
	
	protected String getZipURI() {
		return "https://docs.google.com/uc?export=download&confirm="+
				"no_antivirus&id="+downloadZipCode;
	}
	
	/**
	 * 
	 * @return true if the file can be sent to the sd
	 */
	protected boolean fileToSD() {
		return FileManagement.getStateOfSD() == FileManagement.SD_AVAILABLE &&
				downloadFileAvaliable && 
				FileManagement.getAvaliableBytesOnSD() > downloadFileSize;
	}
	
	/**
	 * 
	 * @return true if the file can be sent to the internal storage
	 */
	protected boolean fileToInternal() {
		// Unlike the SD checks, this ignores SD state and looks only at internal free bytes.
		return downloadFileAvaliable && 
				FileManagement.getAvaliableBytesOnInternal() > downloadFileSize;
	}
	
	/**
	 * 
	 * @return true if the zip can be sent to the sd
	 */
	protected boolean zipToSD() {
		return FileManagement.getStateOfSD() == FileManagement.SD_AVAILABLE &&
				downloadZipAvaliable && 
				FileManagement.getAvaliableBytesOnSD() > downloadZipSize;
	}
	
	/**
	 * 
	 * @return true if the zip can be sent to the internal storage
	 */
	protected boolean zipToInternal() {
		return downloadZipAvaliable && 
				FileManagement.getAvaliableBytesOnInternal() > downloadZipSize;
	}
}
