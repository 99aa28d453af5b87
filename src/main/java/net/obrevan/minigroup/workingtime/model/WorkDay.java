package net.obrevan.minigroup.workingtime.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.services.NotificationService;

/**
 * One day's events, with entries and exits around midnight moved to the day they belong to. The
 * worked time is cached.
 */
public class WorkDay extends TimeSlot {

	private ArrayList events;
	/**
	 * Null means the value has not been computed. Only queryEvents clears it, and a cached value
	 * with an open entry keeps the "now" from when it was computed.
	 */
	private Long cachedWorked = null;
	
	public WorkDay(Long interval) {
		this(new Date().getTime(), interval);
	}

	public WorkDay(Long timestamp, Long interval) {
		super(timestamp, interval);
		queryEvents();
	}
	
	/**
	 * Creo la singola giornata con una lista di eventi reperiti altrove
	 */
	public WorkDay(Long timestamp, Long interval, ArrayList allEvents) {
		super(timestamp, interval);
		loadEvents(allEvents);
	}
	
	/**
	 * Carica/ricarica gli eventi di questa giornata dalla lista passata.
	 * @param allEvents
	 */
	private void loadEvents(ArrayList allEvents) {
		// Yesterday ends up as the last matching entry or exit in list order and tomorrow as the
		// first; notes pair with nothing. Events from another YEAR are ignored, so nothing
		// crosses a year boundary.
		Event yesterday, tomorrow;
		yesterday = tomorrow = null;
		events = new ArrayList();
		Event event;
		for (int i = 0; i < allEvents.size(); i++) {
			event = (Event) allEvents.get(i);
			if (event.getCalendar().get(Calendar.YEAR) == getCalendar().get(Calendar.YEAR)) {
				if (event.getCalendar().get(Calendar.DAY_OF_YEAR) == getCalendar().get(Calendar.DAY_OF_YEAR) )
					events.add( event );
				if (!event.isNote() && event.getCalendar().get(Calendar.DAY_OF_YEAR) == getCalendar().get(Calendar.DAY_OF_YEAR) - 1 )
					yesterday = event;
				if (tomorrow == null && !event.isNote() && event.getCalendar().get(Calendar.DAY_OF_YEAR) == getCalendar().get(Calendar.DAY_OF_YEAR) + 1 )
					tomorrow = event;
			}
		}
		adjustEvents( yesterday, tomorrow );
	}
	
	/**
	 * esegue eventuali riadattamenti degli eventi giornalieri, 
	 * eventualmente spostando certi elementi tra un elenco
	 * di giornate e un altro.
	 */
	public void adjustEvents( Event yesterday, Event tomorrow ) {
		Event lastEvent, firstEvent;
		lastEvent = getLastEvent(true);
		// Both ends are read before any removal, so the removal below cannot change firstEvent.
		firstEvent = getFirstEvent(true);
		if (lastEvent != null && lastEvent.isIn()) {
			// An entry at or after 20:00 is dropped here, and the next day picks it up through
			// adjustStartEvent.
			if (lastEvent.getCalendar().get(Calendar.HOUR_OF_DAY) >= 20) {
				// se è dopo le 20, lo rimuovo perché lo posso inserire come primo di domani
				events.remove(lastEvent);
			} else {
				// se è prima delle 20 attribuisco a oggi l'uscita di domani
				adjustEndEvent(tomorrow);
			}
		}
		if (firstEvent != null && firstEvent.isOut()) {
			// l'uscita a inizio giornata può appartenere all'entrata di ieri
			adjustStartEvent(yesterday);
		}
	}
	
	public void queryEvents() {
		cachedWorked = null;
		Calendar from = (Calendar) getCalendar().clone();
		// The window is one day either side of the rounded time, not of midnight. For a 14:00 slot
		// it runs from 14:00 yesterday to 14:00 tomorrow.
		from.add(Calendar.DATE, -1);
		Calendar to = (Calendar) getCalendar().clone();
		to.add(Calendar.DATE, 1);
        // query su DB
		loadEvents( AtWorkApplication.getDatabase()
				.getEventsBetween(from.getTimeInMillis(), to.getTimeInMillis()) );
	}
	
	/**
	 * @param yesterday
	 */
	public void adjustStartEvent( Event yesterday) {
		// Does nothing if yesterday is missing or was an exit.
		if (yesterday != null && yesterday.isIn()) {
			// l'entrata di ieri dopo le 20 è da conteggiare come entrata di oggi
			if (yesterday.getCalendar().get(Calendar.HOUR_OF_DAY) >= 20) {
				events.add(0, yesterday);
			} else {
				// altrimenti l'uscita iniziale appartiene a ieri e la rimuovo da oggi
				events.remove(getFirstEvent(true));
			}
		}
	}
	
	/**
	 * @param tomorrow
	 */
	public void adjustEndEvent( Event tomorrow ) {
		// Only an exit is appended. Any other event tomorrow leaves the list unchanged.
		if (tomorrow != null && tomorrow.isOut()) {
			// l'uscita di domani è da conteggiare come uscita di oggi
			events.add(tomorrow);
		}
	}
	
	public ArrayList getEvents() {
		return events;
	}
	
	public boolean hasEvents() {
		return this.events != null && !this.events.isEmpty();
	}
	
	/**
	 * @param onlyInOut
	 * @return restitusce l'ultimo evento di entrata o uscita, oppure null
	 */
	public Event getLastEvent(boolean onlyInOut) {
		Event result = null;
		if (hasEvents()) {
			for (int i = events.size() - 1; i >= 0; i--) {
				if (!onlyInOut 
						|| ((Event) events.get(i)).isOut() 
						|| ((Event) events.get(i)).isIn() ) {
					result = (Event) events.get(i);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * @param onlyInOut
	 * @return restitusce il primo evento di entrata o uscita, oppure null
	 */
	public Event getFirstEvent(boolean onlyInOut) {
		Event result = null;
		if (hasEvents()) {
			for (int i = 0; i < events.size(); i++) {
				if (!onlyInOut 
						|| ((Event) events.get(i)).isOut() 
						|| ((Event) events.get(i)).isIn() ) {
					result = (Event) events.get(i);
					break;
				}
			}
		}
		return result;
	}


	/**
	 * Somma il tempo tra ogni entrata e la prima uscita successiva.
	 * Se, partendo dalla fine, si incontra un'entrata di oggi prima di un'uscita,
	 * viene conteggiato il tempo trascorso tra l'orario corrente e il momento dell'entrata
	 * @return il tempo trascorso tra i vari eventi in millisecondi
	 */
	public Long getWorkedMillis() {
		// Each entry is paired with the next exit, and extra entries in between are skipped. In
		// 9:00, out 13:00, in 14:00, out 18:00 gives 8 h.
		Long worked;
		if (cachedWorked != null) {
			worked = cachedWorked;
		} else 
		if (!hasEvents()) {
			worked = 0L;
		} else {
			worked = 0L;

			for (int i = 0; i < getEvents().size(); i++) {
				if (((Event) getEvents().get(i)).isIn()) {
					boolean stop = false;
					for (int j = i + 1; j < getEvents().size() && !stop; j++) {
						if (((Event) getEvents().get(j)).isOut()) {
							worked += ((Event) getEvents().get(j)).getTimeInMillis()
									- ((Event) getEvents().get(i)).getTimeInMillis();
							// The scan resumes after the matched exit because the loop then adds
							// one.
							i = j;
							stop = true;
						}
					}
				}
			}
			// se l'ultimo evento è in, calcolo la differenza con l'ora corrente
			boolean stop = false;
			// Scanning backwards stops at the first exit, so an open entry counts only when no
			// exit follows it and it is dated today.
			for (int i = getEvents().size() - 1; i >= 0 && !stop; i--) {
				if (((Event) getEvents().get(i)).isOut()) {
					stop = true;
				} else if (((Event) getEvents().get(i)).isIn()
						&& ((Event) getEvents().get(i)).isToday()) {
					Long now = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
					Long lastTime = ((Event) getEvents().get(i)).getTimeInMillis();
					if (now > lastTime) {
						worked += now - lastTime;
					}
					stop = true;
				}
			}
			cachedWorked = worked;
		}
		return worked;
	}
	
	public Long getRoundedMinutes(Context ctx) {
		Long minutes = TimeUtils.millisToMinutes(getWorkedMillis());
		if (getInterval() > 0) {
			Long minDelta = minutes % getInterval();
			// Half rounds up here, unlike setRoundedTime. With interval 15, 51 min gives 45 and 52
			// min gives 60.
			minutes += ( minDelta < (Double) Math.floor(getInterval()
					/ 2) ? -minDelta : getInterval() - minDelta);
		}
		return minutes;
	}

	public Double getWorkedHours(Context ctx) {
		Long tmp = getRoundedMinutes(ctx);
		Long hours = tmp / 60;
		Long minutes = tmp % 60;
		Double dec = minutes / 60D;
		dec += hours;
		// Rounds to one decimal: 465 min is 7.75 h, which becomes 7.8.
		dec = Math.round(dec * 10) / 10d;
		if (dec == 0)
			dec = 0d;
		return dec;
	}
	
	/**
	 * restituisce la durata di ogni intervallo tra entrata e uscita della giornata
	 */
	public Double[] getPauses() {
		ArrayList list = new ArrayList();
		if (hasEvents()) {
			for (int i  = 0; i < getEvents().size(); i++) {
				if (((Event) getEvents().get(i)).isIn()) {
					boolean stop = false;
					for (int j = i + 1; j < getEvents().size() && !stop; j++) {
						if (((Event) getEvents().get(j)).isOut()) {
							list.add( 
								((Event) getEvents().get(j)).getTimeInMillis()
									- ((Event) getEvents().get(i)).getTimeInMillis());
							i = j;
							stop = true;
						}
					}
				}
			}
		}
		Double[] result = new Double[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = TimeUtils.toDecimalHours((Long) list.get(i));
		}
		return result;
	}
	
	/**
	 * Restituisce il tempo di pausa, ossia il tempo dal primo all'ultimo evento
	 * meno il tempo lavorato, posto che riconosco il primo come entrata e l'ultimo come uscita
	 */
	public Double getBreakHours() {
		Long diff = 0L;
		Long worked = getWorkedMillis();
		if (hasEvents()) {
			Event inEvent, outEvent;
			inEvent = ((Event) getEvents().get(0));
			outEvent = ((Event) getEvents().get(getEvents().size() - 1));
			// in = entrata out = uscita
			if (inEvent.isIn() && outEvent.isOut()) {
				diff =  outEvent.getTimeInMillis() - inEvent.getTimeInMillis();
			}
		}
		Double diffD = TimeUtils.toDecimalHours( diff - worked );
		// A negative or NaN result becomes 0. For 9:00 to 18:00 with 8 h worked the result is 1.0.
		if (!(diffD >= 0)) diffD = 0d;
		return diffD;
	}

	/**
	 * Restituisce il tempo di pausa, ossia il tempo dal primo all'ultimo evento
	 * meno il tempo lavorato, posto che riconosco il primo come entrata e l'ultimo come uscita
	 */
	public Long getBreakMillis() {
		Long diff = 0L;
		Long worked = getWorkedMillis();
		if (hasEvents()) {
			Event inEvent, outEvent;
			inEvent = ((Event) getEvents().get(0));
			outEvent = ((Event) getEvents().get(getEvents().size() - 1));
			// in = entrata out = uscita
			if (inEvent.isIn() && outEvent.isOut()) {
				diff =  outEvent.getTimeInMillis() - inEvent.getTimeInMillis();
			}
		}
		Long res = diff - worked;
		return res < 0 ? 0 : res;
	}
	
	public void scheduleNotification(Context context) {
		if (this.isToday()) {
			// Events are reloaded so the decision uses the stored state, not what was loaded
			// earlier.
			this.queryEvents();
			Event lastEvent = this.getLastEvent(true);
			if (lastEvent != null && lastEvent.isIn()) {
				cancelNotification(context);
				long notificationTime = TimeUtils.decimalHoursToMillis(AppPreferences
						.getStandardDayHour(context,
								TimeUtils.currentWeekdayIndex()));
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, NotificationService.class);
				// Request code 0 and the same intent are also used in cancelNotification, so both
				// refer to the same alarm.
				PendingIntent pendingIntent = PendingIntent.getService(context,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// orario della giornata + durata standard - tempo già lavorato
				Long alarm = notificationTime - getWorkedMillis()
						+ getTimeInMillis();
				if (alarm > new Date().getTime()) {
					am.set(AlarmManager.RTC_WAKEUP, alarm, pendingIntent);
				}
			} else if (lastEvent != null && lastEvent.isOut()) {
				cancelNotification(context);
			}
		}
	}
	
	public void cancelNotification(Context context) {
		try {
			Intent intent = new Intent(context, NotificationService.class);
			AlarmManager am = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Any failure is swallowed. Cancelling when no alarm exists is harmless.
			am.cancel(pendingIntent);
		} catch (Exception e) {
		}
	}
	
	public String getNotes() {
		String finalText = "";
		String partialText;
		// Joins note texts with " | ", skipping blank ones and the literal "null". Notes "a" and
		// "b" give "a | b".
		for (int i = 0; i < events.size(); i++) {
			if (((Event) events.get(i)).isNote()) {
				partialText = ((Event) events.get(i)).getNotes();
				partialText = partialText == null ? "" : partialText.trim();
				if (!partialText.equals("")
						&& !partialText.equals("null")) {
					finalText += " | " + partialText;
				}
			}
		}
		finalText = finalText.trim();
		// Strips the leading separator left by the first append.
		if (finalText.length() > 0 && finalText.charAt(0) == '|') {
			finalText = finalText.replaceFirst("\\|", "");
		}
		finalText = finalText.trim();
		return finalText;
	}
	
	public boolean hasLocation() {
		if (hasEvents()) {
			for (int i = 0; i < events.size(); i++) {
				if (((Event) events.get(i)).hasLocation()) {
					return true;
				}
			}
		}
		return false;
	}

    @Override
    public String toString() {
        return super.toString()
                + "\nhasEvents: " + hasEvents()
                + "\nhasEvents: " + hasEvents()
                + "\nhasEvents: " + hasEvents()
                + "\nhasEvents: " + hasEvents();
    }

}
