/*
 * Both fields are typed Object, although the constructor takes only strings. Before construction
 * they hold the empty string.
 */
package unnamed;

/**
 * A card payment waiting for its terminal's answer (MainView.pendingPayment). RunnableTask 11
 * POSTs the first of the ';'-separated order numbers with the answer's status to url.
 */
public final class StatusPostTask {
    public Object url = "";
    public Object orderNumbers = "";

    public StatusPostTask(String url, String orderNumbers) {
        this.url = url;
        this.orderNumbers = orderNumbers;
    }
}
