/*
 * Serializable holder for a single API token string.
 */
package com.pelvania.app.matador_sales.domain.rest;

import java.io.Serializable;

public class ApiToken implements Serializable {
    public String api_token;
}
