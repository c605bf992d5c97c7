/*
 * Describes one file-browser entry: its name, path, whether it is a folder, and a chosen icon.
 */
package com.BraneVia.Util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.BraneVia.R;

public class MediaInfoZ {
	public String Name;       
	public String Path;       
	public int icon;
	public String type;              
	public boolean IsDirectory=false;  
	public ImageView mImageView=null; 
	public Bitmap mBitmap;

	public MediaInfoZ(){
	}

	public MediaInfoZ(String Name, String Path,boolean IsDirectory){
		super();
		this.Name = Name;
		this.Path = Path;
		this.IsDirectory=IsDirectory;
	}
	
	public int getIcon(){
		// Folders skip the MIME check entirely. Other entries are matched on their name: audio,
		// then video, and anything else gets the document icon.
		if(IsDirectory){
			return R.drawable.folder;
		}else{
			if(FileUtilZ.getMIMEType(Name).equals("audio/*"))return R.drawable.audio_icon;
			else if(FileUtilZ.getMIMEType(Name).equals("video/*"))return R.drawable.vedio_icon;
			else return R.drawable.doc;
		}
	}

}
