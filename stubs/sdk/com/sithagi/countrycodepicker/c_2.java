// Stand-in for the country-code picker's listener (obfuscated name as called): a(name, code, dialCode) on a pick.
package com.sithagi.countrycodepicker;

public interface c_2 {
    void a(String name, String code, String dialCode);
}
