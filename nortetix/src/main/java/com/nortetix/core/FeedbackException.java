package com.nortetix.core;

/**
 * Exception whose message is meant to be passed directly to the user.
 */
public class FeedbackException extends Exception
{
	public FeedbackException( String message )
	{
		super( message );
	}

	public FeedbackException( Throwable cause )
	{
		// Message becomes the cause's toString; a null cause throws NullPointerException.
		super( cause.toString(), cause );
	}

	public FeedbackException( String message, Throwable cause )
	{
		super( message, cause );
	}

}
