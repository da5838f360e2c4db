// Stand-in for the customer-service chat SDK's com.qiyukf.unicorn.api.ConsultSource (where a chat starts from).
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}
