/*
 * One file to upload: form field name, MIME type and local path.
 */
package com.base.netUtil;

public class HttpUploadFileInfo{
	
	public String fileName;
	public String fileType;
	public String filePath;

	@Override
	public String toString() {
		return "fileName="+fileName+"---filePath"+filePath;
	}

}
