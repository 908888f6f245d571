/*
 * Puts a Google +1 button over a Corona app and lets Lua scripts drive it. registerModule adds
 * createPlusOneButton, removePlusOneButton and init to a Lua library. init stores the app's
 * package id and connects the PlusClient. The create and remove functions post runnables to the UI
 * thread that add the button to, or drop it from, the activity's overlay view. oneButton and
 * buttonLayout are shared by those runnables and are written only on the UI thread. Call init
 * before createPlusOneButton, because the button's target URL is built from appBundle when the
 * button is made.
 */
package br.com.draderex.tpnlibrary;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class TPNGooglePlus implements GooglePlayServicesClient.ConnectionCallbacks,
							          GooglePlayServicesClient.OnConnectionFailedListener
{
	/**
	 * The +1 target is this prefix plus appBundle, which makes it the store page of the package id
	 * given to init.
	 */
	private static final String MARKET_PREFIX = "https://play.google.com/store/apps/details?id=";
	/*Static*/
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	/*Variables*/
	private CoronaActivity coronaActivity;
	/**
	 * Set together by CreateButtonPoster and cleared together by RemoveButtonPoster; both null
	 * means no button is shown.
	 */
	private RelativeLayout buttonLayout;
	private PlusOneButton oneButton;
	private PlusClient plusClient;
	private String appBundle;
	
	public TPNGooglePlus()
	{
		this.coronaActivity = CoronaEnvironment.getCoronaActivity();
		// The client only gets its two callbacks here; it is not connected until the Lua init
		// function runs.
		this.plusClient = new PlusClient.Builder(CoronaEnvironment.getApplicationContext(), this, this).clearScopes().build();
	}
	
	public void registerModule( String libName, LuaState  L )
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
	        {
				new createPlusOneButtonFunction(),
				new removePlusOneButtonFunction(),
				new initFunction(),
	        };
	        
        L.register( libName, luaFunctions );
        
        // register leaves the library table on the Lua stack, so one value is popped to keep the
        // stack balanced.
        L.pop(1);
	}
	
	 @Override
	 public void onConnectionFailed( ConnectionResult result ) { /*Do nothing*/ }
	 
	 @Override
	 public void onConnected( Bundle result ) { /*Do nothing*/ }
	 
	 @Override
         public void onDisconnected() { /*Do nothing*/ }
	
	/*Methods*/
	public void updatePlusOneButton()
	{
		// Does nothing before a button exists; otherwise the button is re-pointed, on the UI
		// thread, at the URL for the current appBundle.
		if( this.oneButton != null )
		{
			coronaActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					oneButton.initialize( MARKET_PREFIX + appBundle, PLUS_ONE_REQUEST_CODE );
				}
			});
		}
	}
	
	private class CreateButtonPoster implements Runnable
	{
		private int x;
		private int y;
		private int size;
		private int annotationLocation;
		
		public CreateButtonPoster( int x, int y, int size, int annLocation )
		{
			this.x = x;
			this.y = y;
			this.size = size;
			this.annotationLocation = annLocation;
		}
		
		@Override
		public void run()
		{
			// Each run makes a fresh layout and button and overwrites the fields, so a button
			// created before is removed first.
			new RemoveButtonPoster().run();
			buttonLayout = new RelativeLayout( coronaActivity );
			
			// A wrap-content size with left and top margins puts the button's top-left corner at
			// the given Android pixel point.
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			
			relativeParams.leftMargin = this.x;
			relativeParams.topMargin = this.y;
			
			oneButton = new PlusOneButton( coronaActivity );    	
		        oneButton.setSize( this.size );
		        oneButton.setAnnotation( this.annotationLocation );
		        
			buttonLayout.addView( oneButton, relativeParams );
			
			FrameLayout coronaView = coronaActivity.getOverlayView();
		        coronaView.addView( buttonLayout );
		        
		        oneButton.initialize( MARKET_PREFIX + appBundle, PLUS_ONE_REQUEST_CODE );
		}
	}
	
	private class createPlusOneButtonFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "createPlusOneButton";
		}
		
		@Override
		public int invoke( LuaState L )
		{
			int coronaX = L.checkInteger(1); //Top Left x position
			int coronaY = L.checkInteger(2); //Top Left y position
			int size = L.checkInteger(3); //The button size
			int annLocation = L.checkInteger(4);
			
			// Lua passes Corona content coordinates, and the activity maps them to Android view
			// pixels before the button is placed.
			Point realPoint = coronaActivity.convertCoronaPointToAndroidPoint( coronaX, coronaY );		
			coronaActivity.runOnUiThread(new CreateButtonPoster(realPoint.x, realPoint.y, size, annLocation ) );
			
			return 0;
		}
	}
	
	
	private class RemoveButtonPoster implements Runnable
	{
		@Override
		public void run()
		{
			// Needs both references; the layout is detached from the overlay and both fields are
			// cleared, so a later create starts fresh.
			if( oneButton != null )
			{
				if( buttonLayout != null )
				{
					buttonLayout.removeView( oneButton );
					
					FrameLayout coronaView = coronaActivity.getOverlayView();
					coronaView.removeView( buttonLayout );
					
					oneButton = null;
					buttonLayout = null;
				}
			}
		}
	}
	
	private class removePlusOneButtonFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "removePlusOneButton";
		}
		
		@Override
		public int invoke( LuaState L )
		{
			coronaActivity.runOnUiThread( new RemoveButtonPoster() );
			return 0;
		}
	}
	
	private class initFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "init";
		}
		
		@Override
		public int invoke( LuaState L )
		{
			// A missing or non-string argument keeps the previous appBundle, but the client still
			// connects.
			if( L.isString( 1 ) == true )
				 appBundle = L.checkString(1);
			
			 plusClient.connect();	
			return 0;
		}
	}
}
