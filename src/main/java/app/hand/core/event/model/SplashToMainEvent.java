package app.hand.core.event.model;

/** The start went from the splash to the home screen. */
public class SplashToMainEvent {
}
