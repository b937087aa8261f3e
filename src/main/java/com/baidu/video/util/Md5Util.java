package com.baidu.video.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters,
     * or "" when MD5 is unavailable.
     */
    public static String md5(String source){
    	String result = "";
    	try{
	      // Create MD5 Hash
	      MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	      digest.update(source.getBytes());
	      byte messageDigest[] = digest.digest();
	                  
	      // Create Hex String
	      StringBuffer hexString = new StringBuffer("");
	      for (int i=0; i<messageDigest.length; i++) {
	    	  int temp = messageDigest[i];
	    	  // Adding 256 turns the signed byte into 0–255, so byte -1 becomes 255 and prints as
	    	  // "ff".
	    	  if(temp < 0)
	    		  temp = temp + 256;
	    	  // Values below 16 get a leading zero, so 10 prints as "0a" and every byte takes two
	    	  // characters.
	    	  if(temp < 16)
	    		  hexString.append("0");
	    	  hexString.append(Integer.toHexString(temp));
	      }
	      return hexString.toString();
      } catch (NoSuchAlgorithmException e) {
    	  e.printStackTrace();
      }
      return result;		
	}
}
