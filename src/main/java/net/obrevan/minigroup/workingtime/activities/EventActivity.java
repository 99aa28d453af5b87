/*
 * The main punch screen: a tap records an in or out event, and the screen shows the clock, the
 * date and a running chronometer while a shift is open. The event type comes from the last stored
 * event, unless useSavedState keeps a chosen one; updateViewState shows it and toggleEventType
 * flips it. Punches can also arrive by intent, as an NFC text record, a scanned code, a wearable
 * extra or a voice search, and each of these starts an AddEventTask. A refresh runnable is posted
 * one minute after create, data are refreshed on resume, and the handler is cleared on destroy.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;
import net.obrevan.minigroup.workingtime.support.ServerEndpoints;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.view.CustomDigitalClock;
import net.obrevan.minigroup.workingtime.view.banner.BannerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

public class EventActivity extends AppCompatActivity
{
	/**
	 * The activity itself as a Context, used below for preferences, dialogs, intents and
	 * notifications.
	 */
	final Context context = this;
	/**
	 * Request code sent with the location permission request.
	 */
	private static int locationRequestCode = 1;
	private TextView eventTypeText;
	private ImageView punchImage;
	private Chronometer chronometer;
	private DrawerController drawerController;
	private BannerController bannerController;
	/**
	 * The type of the next punch, EventType.TYPE_IN or TYPE_OUT. It is null until updateViewState,
	 * insertEvent or a wearable intent sets it.
	 */
	private String eventType;
	private Handler handler = new Handler();
	/**
	 * While true, onResume does not rebuild the view state.
	 */
	boolean processing = false;
	/**
	 * When true, updateViewState keeps eventType as it is instead of deriving it from the last
	 * event.
	 */
	boolean useSavedState = false;
	/**
	 * False from onPause until the next onResume.
	 */
	boolean inForeground = true;
	boolean animateWheel = true;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_event );
		bannerController = new BannerController( this );
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setTitle( getString( R.string.app_name ) );
		drawerController = new DrawerController( this, toolbar, DrawerMenuItem.MENU_HOME );
		eventTypeText = (TextView) findViewById( R.id.event_type_text );
		punchImage = (ImageView) findViewById( R.id.event_punch_image );
		LinearLayout layout = (LinearLayout) findViewById( R.id.event_button );
		layout.setOnClickListener( new AddEventClickListener( this ) );
		// In 12-hour format, the clock's text size is set to 80 sp, replacing the size from the
		// layout.
		if( !android.text.format.DateFormat.is24HourFormat( context ) ) {
			CustomDigitalClock dClock = (CustomDigitalClock) findViewById( R.id.clock_hour );
			dClock.setTextSize( TypedValue.COMPLEX_UNIT_SP, 80 );
		}
		ImageView switchButton = (ImageView) findViewById( R.id.switch_button );
		switchButton.setOnClickListener( new EventUpdateClickListener( this ) );
		ImageView eventButton = (ImageView) findViewById( R.id.add_custom_event_button );
		eventButton.setOnClickListener( new ShowEventClickListener( this ) );
		ImageView qrcodeButton = (ImageView) findViewById( R.id.qrcode_event_button );
		qrcodeButton.setOnClickListener( new QrCodeClickListener( this ) );
		TextView clockDay = (TextView) findViewById( R.id.clock_day );
		// Shows the full weekday, the day and the full month name in the device language. It is
		// set once, here.
		SimpleDateFormat formatter = new SimpleDateFormat( "EEEE d MMMM", Locale.getDefault() );
		String dateFormatted = formatter.format( Calendar.getInstance( Locale.getDefault() ).getTime() );
		clockDay.setText( dateFormatted );

		// A recreated screen (a rotation, say) keeps its intent, which was handled already.
		if( savedInstanceState == null ) {
			handleIntent( getIntent() );
		}
		// Posts the delayed refresh and asks for location once the screen is built.
		scheduleRefresh();
		requestLocationPermission();
	}

	private void requestLocationPermission()
	{
		// Asks only when neither fine nor coarse location is granted. Both permissions are
		// requested together under locationRequestCode.
		if( ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
		        ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
			if( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.ACCESS_FINE_LOCATION ) ) {
				ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, locationRequestCode );
			}
			else {
				ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, locationRequestCode );
			}
		}
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		// setIntent makes getIntent return this intent, which onResume reads later.
		setIntent( intent );
		// Only an intent with no action registers this class as the start activity.
		if( getIntent().getAction() == null ) {
			AtWorkApplication.getInstance().setStartActivityClass( this.getClass() );
		}
		handleIntent( intent );
	}

	final void updateViewState()
	{
		// Reads the last stored event on every call.
		Event event = AtWorkApplication.getDatabase().getLastEvent( true, true );
		// With no saved choice, the next punch is the opposite of the last event: out after an in,
		// and in otherwise, including when no event exists.
		if( !useSavedState ) {
			if( event != null && event.isIn() ) {
				eventType = EventType.TYPE_OUT;
			}
			else {
				eventType = EventType.TYPE_IN;
			}
		}
		if( eventType.equals( EventType.TYPE_IN ) ) {
			eventTypeText.setText( getString( R.string.event_in ) );
			punchImage.setImageResource( R.drawable.punch_in_white_shadow );
		}
		else if( eventType.equals( EventType.TYPE_OUT ) ) {
			eventTypeText.setText( getString( R.string.event_out ) );
			punchImage.setImageResource( R.drawable.punch_out_white_shadow );
		}
		// Hides the chronometer, finding the view again if onPause dropped the reference.
		if( chronometer != null ) {
			chronometer.setVisibility( View.GONE );
		}
		else {
			chronometer = (Chronometer) findViewById( R.id.chronometer );
			chronometer.setVisibility( View.GONE );
		}
		// The chronometer shows only when the next punch is out and the last event is an open in.
		if( eventType.equals( EventType.TYPE_OUT ) && event != null && event.isIn() ) {
			chronometer.setVisibility( View.VISIBLE );
			Long time = Calendar.getInstance( Locale.getDefault() ).getTimeInMillis();
			Long eventTime = event.getTimeInMillis();
			// An in event later than now leaves the chronometer visible but not started.
			if( time > eventTime ) {
				// The base is moved back by the wall-clock time since the punch. Example: an in at
				// 9:00 read at 11:15 gives elapsedRealtime minus 8,100,000 ms, and the display
				// shows 2:15:00.
				chronometer.setBase( SystemClock.elapsedRealtime() - ( Calendar.getInstance( Locale.getDefault() ).getTimeInMillis() - event.getTimeInMillis() ) );
				chronometer.start();
			}
		}
	}

	final void toggleEventType()
	{
		// Flips between in and out and redraws; any other value is left unchanged. The redraw
		// keeps the flip only while useSavedState is true; otherwise it derives the type from the
		// last event again.
		if( eventType.equals( EventType.TYPE_IN ) ) {
			eventType = EventType.TYPE_OUT;
		}
		else if( eventType.equals( EventType.TYPE_OUT ) ) {
			eventType = EventType.TYPE_IN;
		}
		updateViewState();
	}

	/**
	 * Builds an event at the current time, rounded by the hours-round preference, stores it, and
	 * returns what the database insert returns.
	 */
	final long insertEvent()
	{
		// Clears the pending work notification before the punch is recorded.
		WorkNotifications.cancelNotification( context );
		// With no type set yet, uses the opposite of the last event, or in when there is no last
		// event.
		if( eventType == null ) {
			Event lastEvent = AtWorkApplication.getDatabase().getLastEvent( true, true );
			if( lastEvent == null || !lastEvent.isIn() ) {
				eventType = EventType.TYPE_IN;
			}
			else if( lastEvent.isIn() ) {
				eventType = EventType.TYPE_OUT;
			}
		}
		Event event = new Event( AppPreferences.getHoursRound( context ) );
		event.setRoundedTime( new Date().getTime() );
		event.setType( eventType );
		AnalyticsTracker.trackEvent( "Event", "Insert", "Event "+event.getTypeUpper(), null );
		return AtWorkApplication.getDatabase().insertEvent( event );
	}

	final void showAddEventDialog()
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder( context );
		// The items come from array_events, and EventTypeDialogListener receives the index that
		// was picked.
		alert.setTitle( getString( R.string.event_add ) ).setItems( R.array.array_events, new EventTypeDialogListener( this ) );
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	void showNoteDialog( final Event last )
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context );
		LayoutInflater inflater = getLayoutInflater();
		final View dialogView = inflater.inflate( R.layout.layout_dialog_add_note, null );
		// OK hands the inflated view and the given event to NoteDialogListener; Cancel goes to
		// EventCancelDialogListener.
		alertDialogBuilder.setTitle( getString( R.string.insert_note_text ) ).setView( dialogView ).setPositiveButton( R.string.dialog_ok, new NoteDialogListener( this, dialogView, last ) ).setNegativeButton( R.string.dialog_cancel, new EventCancelDialogListener( this ) );
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onBackPressed()
	{
		// On a layout that is not the large version, back closes an open drawer before it can
		// leave the screen.
		if( !drawerController.isLargeVersion() && drawerController.isDrawerOpen() ) {
			drawerController.toggleDrawer();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result = true;
		if( keyCode == KeyEvent.KEYCODE_MENU ) {
			drawerController.toggleDrawer();
		}
		else {
			result = super.onKeyDown( keyCode, event );
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.options_events_calendar, menu );
		inflater.inflate( R.menu.options_event_list, menu );
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;
		if( item.getItemId() == android.R.id.home ) {
			drawerController.toggleDrawer();
		}
		else if( item.getItemId() == R.id.menu_event_list ) {
			// A period preference of 0 opens the week list; any other value opens the month list.
			if( AppPreferences.getPeriod( context ) == 0 ) {
				startActivity( new Intent( context, WeekEventListActivity.class ) );
			}
			else {
				startActivity( new Intent( context, MonthEventListActivity.class ) );
			}
		}
		else if( item.getItemId() == R.id.menu_events_calendar ) {
			startActivity( new Intent( context, EventsCalendarActivity.class ) );
		}
		else {
			result = super.onOptionsItemSelected( item );
		}
		return result;
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		drawerController.getDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		drawerController.getDrawerToggle().onConfigurationChanged( newConfig );
	}

	@Override
	protected void onPause()
	{
		// Stops the chronometer and drops the reference; updateViewState finds the view again on
		// resume.
		inForeground = false;
		if( chronometer != null ) {
			chronometer.stop();
			chronometer = null;
		}
		bannerController.pause();
		super.onPause();
	}

	private void handleIntent( Intent intent )
	{
		// Tries NFC, then QR data, then the wearable extra, then voice search, and stops at the
		// first handler that returns true.
		if( handleNfcIntent( intent ) ) {
		}
		else if( handleQrIntent( intent ) ) {
		}
		else if( handleWearableIntent( intent ) ) {
		}
		else if( !handleVoiceSearch( intent ) ) {
		}
	}

	private boolean handleVoiceSearch( Intent intent )
	{
		boolean result = false;
		// The action only has to contain "SEARCH_ACTION". The query must equal the in or the out
		// label once spaces are removed and case is ignored. Either label starts the same task,
		// and the query does not set eventType.
		if( intent != null && intent.getAction() != null && intent.getAction().contains( "SEARCH_ACTION" ) ) {
			String query = intent.getStringExtra( SearchManager.QUERY );
			if( query != null && !query.isEmpty() && ( query.replace( " ", "" ).equalsIgnoreCase( getString( R.string.event_in ).replace( " ", "" ) ) || query.replace( " ", "" ).equalsIgnoreCase( getString( R.string.event_out ).replace( " ", "" ) ) ) ) {
				new AddEventTask( this ).execute( 0 );
				result = true;
				AnalyticsTracker.trackEvent( "Event", "Insert", "Voice Search", null );
			}
		}
		return result;
	}

	private boolean handleNfcIntent( Intent intent )
	{
		boolean result = false;
		String action = intent.getAction();
		// Only NDEF discovery with MIME type text/plain and a tag that exposes Ndef goes further.
		if( !NfcAdapter.ACTION_NDEF_DISCOVERED.equals( action ) ) {
			return false;
		}
		String type = intent.getType();
		if( !"text/plain".equals( type ) ) {
			return false;
		}
		Tag tag = intent.getParcelableExtra( NfcAdapter.EXTRA_TAG );
		Ndef ndef = Ndef.get( tag );
		if( ndef == null ) {
			return false;
		}
		// Uses the message cached when the tag was discovered, rather than reading the tag again.
		NdefMessage msg = ndef.getCachedNdefMessage();
		NdefRecord[] records = msg.getRecords();
		for( NdefRecord ndefRecord : records ) {
			// Among well-known text records, the first whose text is "Punch" (any case) starts one
			// punch, triggers a vibration and ends the loop. Records that fail to decode are
			// skipped.
			if( ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals( ndefRecord.getType(), NdefRecord.RTD_TEXT ) ) {
				try {
					String nfcText = readNdefText( ndefRecord );
					if( nfcText != null && nfcText.equalsIgnoreCase( "Punch" ) ) {
						new AddEventTask( this ).execute( 0 );
						result = true;
						AndroidUtils.vibrate( context, 200 );
						AnalyticsTracker.trackEvent( "Event", "Insert", "NFC", null );
						break;
					}
				}
				catch( UnsupportedEncodingException e ) {
				}
			}
		}
		return result;
	}

	private boolean handleQrIntent( Intent intent )
	{
		return handleQrCode( intent.getDataString() );
	}

	private boolean handleQrCode( String qrCode )
	{
		boolean result = false;
		try {
			// Only an exact match with the expected punch address starts a punch. Any exception
			// inside is swallowed, and the code is reported as not handled.
			if( qrCode != null && qrCode.equals( "http://timeclock.example/punch" ) ) {
				new AddEventTask( this ).execute( 0 );
				result = true;
				AnalyticsTracker.trackEvent( "Event", "Insert", "QR Code", null );
			}
		}
		catch( Exception e ) {
		}
		return result;
	}

	private boolean handleWearableIntent( Intent intent )
	{
		boolean availableWearableIntent = false;
		// The extra under ServerEndpoints.insertEventPath names the type to record, and it
		// overrides eventType before the task runs. Any other value is ignored and reported as not
		// handled.
		if( intent.hasExtra( ServerEndpoints.insertEventPath ) ) {
			if( intent.getStringExtra( ServerEndpoints.insertEventPath ).equals( EventType.TYPE_IN ) ) {
				availableWearableIntent = true;
				eventType = EventType.TYPE_IN;
				new AddEventTask( EventActivity.this ).execute( 0 );
				AnalyticsTracker.trackEvent( "Event", "Insert", "Wearable", null );
			}
			else if( intent.getStringExtra( ServerEndpoints.insertEventPath ).equals( EventType.TYPE_OUT ) ) {
				availableWearableIntent = true;
				eventType = EventType.TYPE_OUT;
				new AddEventTask( EventActivity.this ).execute( 0 );
				AnalyticsTracker.trackEvent( "Event", "Insert", "Wearable", null );
			}
		}
		return availableWearableIntent;
	}

	private void scheduleRefresh()
	{
		// Runs EventRefreshRunnable once after 60,000 ms. onDestroy removes it if it is still
		// pending.
		handler.postDelayed( new EventRefreshRunnable( this ), 60000L );
	}

	final void refreshData()
	{
		// Starts a new WorkedPercentTask bound to this activity on each call.
		new WorkedPercentTask( EventActivity.this ).execute( 0 );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		inForeground = true;
		refreshData();
		// Reads the current intent, which onNewIntent may have replaced.
		if( getIntent().getAction() == null ) {
			AtWorkApplication.getInstance().setStartActivityClass( this.getClass() );
		}
		// The view state is rebuilt on resume unless a punch is processing.
		if( !processing ) {
			updateViewState();
		}
		drawerController.closeDrawer();
		bannerController.resume();
	}

	private String readNdefText( NdefRecord ndefRecord ) throws UnsupportedEncodingException
	{
		byte[] payload = ndefRecord.getPayload();
		// Status byte: bit 7 is the encoding, bits 0-5 the language code length
		String textEncoding = ( ( payload[0] & 128 ) == 0 ) ? "UTF-8" : "UTF-16";
		int languageCodeLength = payload[0] & 0x3F;
		// The text starts after the status byte and the language code. Example: status 0x02 with a
		// two-letter code gives UTF-8 text from offset 3, with length payload.length minus 3.
		return new String( payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding );
	}

	@Override
	public void onDestroy()
	{
		handler.removeCallbacksAndMessages( null );
		bannerController.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		// Passes outState to the toast library so that it can store the toasts on screen across
		// recreation.
		SuperActivityToast.onSaveState( outState );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent result )
	{
		super.onActivityResult( requestCode, resultCode, result );
		// Request code 0 with RESULT_OK and a "SCAN_RESULT" extra is taken as a scanned code. It
		// goes through the same check as a QR intent.
		if( requestCode == 0 ) {
			if( resultCode == RESULT_OK ) {
				if( result.hasExtra( "SCAN_RESULT" ) ) {
					handleQrCode( result.getStringExtra( "SCAN_RESULT" ) );
				}
			}
		}
	}

	final boolean isIntentAvailable( Context context, Intent intent )
	{
		PackageManager packageManager = context.getPackageManager();
		// True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
		List<ResolveInfo> list = packageManager.queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
		return list.size() > 0;
	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent event )
	{
		boolean result = true;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Only a menu key release toggles the drawer here. Other events go to the default
		// dispatch.
		if( action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU ) {
			drawerController.toggleDrawer();
		}
		else {
			result = super.dispatchKeyEvent( event );
		}
		return result;
	}
}
