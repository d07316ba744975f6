package com.alrora.framework;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A file to send as a part of NAsyncTask's multipart POST: its bytes, name and content type.
 */
public class FileObject {

	String filePath;
	byte[] byteData;
	String contentType;

	public FileObject(String filePath, String contentType) throws IOException {
		this.filePath = filePath;
		this.contentType = contentType;
		this.byteData = Files.readAllBytes(new File(filePath).toPath());
	}

	public String getFilePath() {
		return filePath;
	}

	public byte[] getByteData() {
		return byteData;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFileName() {
		return new File(filePath).getName();
	}
}
