/*
 * Holds endpoint constants, each formed by appending an API path to baseURL.
 */
package cn.com.ixvemex.kids.tools;

interface UrlSets {



    String baseURL = "http://www.app.example/";



    interface Log{
        String boot = baseURL + "api/log/boot";
        String login = baseURL + "api/log/login";
    }
}
