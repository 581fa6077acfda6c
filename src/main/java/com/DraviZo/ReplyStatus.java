package com.DraviZo;

/**
 * Plain holder for a status reply, with defaults of code 0 and an empty message.
 */
public class ReplyStatus
{
	public int code = 0;
	public String message = "";
}
