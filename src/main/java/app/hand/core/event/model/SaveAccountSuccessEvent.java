package app.hand.core.event.model;

/** A card was saved. */
public class SaveAccountSuccessEvent {
}
