package kr.co.welnonor.eform.event.eventargs;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * Raised by a button click. It carries no data: the sender tells which dialog or view raised it.
 */
public class ButtonClickEventArgs extends EventArgs {
}
