// Stand-in for the obfuscated name of Play services' status listener that completes a task from
// a pending result.
package b.b.a.a.d.n;

import b.b.a.a.d.m.e;
import b.b.a.a.l.f;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class a0 {

    private final f<Object> source;
    private final b0 converter;
    private final p.b_2 statusConverter;

    public a0(e result, f<Object> source, b0 converter, p.b_2 statusConverter) {
        this.source = source;
        this.converter = converter;
        this.statusConverter = statusConverter;
    }

    public void a(Status status) {
        if (status.c == LocationSettingsStatusCodes.SUCCESS) {
            source.a_4.setResult(converter.a());
        } else {
            source.a_4.setException(statusConverter.a(status));
        }
    }
}
