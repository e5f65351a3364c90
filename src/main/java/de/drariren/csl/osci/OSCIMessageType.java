package de.drariren.csl.osci;

/**
 * Enumerates the various known OSCI message types
 * 
 */
public enum OSCIMessageType {

    TYPE_UNDEFINED(0),
    ACCEPT_DELIVERY(1),
    EXIT_DIALOG(2),
    FETCH_DELIVERY(3),
    FETCH_PROCESS_CARD(4),
    FORWARD_DELIVERY(5),
    GET_MESSAGE_ID(6),
    INIT_DIALOG(7),
    MEDIATE_DELIVERY(8),
    PROCESS_DELIVERY(9),
    STORE_DELIVERY(10),

    /**
     * Each response id is its request id times 16: ACCEPT_DELIVERY 1 gives 16 and STORE_DELIVERY
     * 10 gives 160. Requests use 0 to 10 and responses use 16 to 160, so the two ranges never
     * overlap.
     */
    RESPONSE_TO_ACCEPT_DELIVERY(16),
    RESPONSE_TO_EXIT_DIALOG(32),
    RESPONSE_TO_FETCH_DELIVERY(48),
    RESPONSE_TO_FETCH_PROCESS_CARD(64),
    RESPONSE_TO_FORWARD_DELIVERY(80),
    RESPONSE_TO_GET_MESSAGE_ID(96),
    RESPONSE_TO_INIT_DIALOG(112),
    RESPONSE_TO_MEDIATE_DELIVERY(128),
    RESPONSE_TO_PROCESS_DELIVERY(144),
    RESPONSE_TO_STORE_DELIVERY(160),;

    /** The numeric message-type identifier */
    private int messageTypeNr;

    /**
     * Private constructor
     * 
     * @param typeNr the numeric message-type identifier
     */
    OSCIMessageType(int typeNr) {
        messageTypeNr = typeNr;
    }

    /**
     * Gets the unique message-type identifier
     * 
     * @return The unique message-type identifier
     */
    public int getMessageTypeId() {
        return messageTypeNr;
    }

    /**
     * Static factory to get an enum instance from the unique messagetype identifier
     *
     * @param typeNr The unique messagetype identifier
     * @return The enum instance or null if no instance could be found
     */
    public static OSCIMessageType fromId(int typeNr) {
        // Ids that are not listed, such as 11 or 17, return null rather than TYPE_UNDEFINED.
        for ( OSCIMessageType type : OSCIMessageType.values() ) {
            if ( typeNr == type.getMessageTypeId() ) {
                return type;
            }
        }
        return null;
    }
}
